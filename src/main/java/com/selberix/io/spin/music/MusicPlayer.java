/*
 * Holds two static MediaPlayers, a looping spin sound and a one-shot congra sound. Each play call
 * does nothing until the matching get...Instance call has created the player. Stopping also
 * releases the player and clears its field, so it must be created again before it can play.
 */
package com.selberix.io.spin.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.selberix.io.R;

public class MusicPlayer {
    private static MediaPlayer spinPlayer, congraPlayer;

    public static void getSpinInstance(Context context) {
        if (spinPlayer == null) {
            spinPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.spin);
        }
    }

    public static void playSpinMusic() {
        if (spinPlayer != null) {
            spinPlayer.setLooping(true);
            spinPlayer.start();
        }
    }

    public static void stopSpinMusic() {
        spinPlayer = stop(spinPlayer);
    }

    public static void getCongraInstance(Context context) {
        if (congraPlayer == null) {
            congraPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.congra);
        }
    }

    public static void playCongraMusic() {
        if (congraPlayer != null) {
            congraPlayer.start();
        }
    }

    public static void stopCongraMusic() {
        congraPlayer = stop(congraPlayer);
    }

    private static MediaPlayer stop(MediaPlayer player) {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        // Always null, so callers assign the result back and drop the released player.
        return null;
    }
}
