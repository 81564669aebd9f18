/*
 * Sets up the lock. The PIN and pattern buttons both open Creatpass and differ only in the "mode"
 * extra, while the fingerprint switch reads and writes the boolean "finger" preference directly.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Lock set-up: opens Creatpass for a PIN ("pass") or a pattern, and switches fingerprint unlock,
 * kept as "finger" in the "code" preferences that LockScreen reads.
 */
public class Settings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        final SharedPreferences preferences = getSharedPreferences("code", MODE_PRIVATE);
        Switch finger = findViewById(R.id.finger);
        // The switch is set from the stored value before its listener is attached, so this first
        // setChecked writes nothing back.
        finger.setChecked(preferences.getBoolean("finger", false));
        finger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean("finger", isChecked).apply();
            }
        });
    }

    /**
     * Click handler whose view argument is unused, so tests call it with null.
     */
    public void pass(View view) {
        creatpass("pass");
    }

    public void pattern(View view) {
        creatpass("pattern");
    }

    /**
     * The "mode" extra is all that tells Creatpass which input to show. LockTest checks that
     * "pass" gives the PIN layout and "pattern" the pattern layout.
     */
    void creatpass(String mode) {
        startActivity(new Intent(this, Creatpass.class).putExtra("mode", mode));
    }
}
