/*
 * Callback with a single method that receives an int value.
 */
package com.lanravo.livewallpaper.mysticnightpro;

public interface ValueListener {
    public void onValue(int value);
}
