/*
 * Unit tests that run a() of UnityPlayer$11 on a fresh UnityPlayer and check the input string and
 * the dismissed and closed flags left behind.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnityPlayerSoftInputTest {

    @Test
    public void updateHandsTextToThePlayer() {
        UnityPlayer player = new UnityPlayer();
        // With closing false and status 0, only the text should reach the player.
        new UnityPlayer$11(player, false, "text", 0).a();
        assertEquals("text", player.inputString);
        assertFalse(player.softInputDismissed);
        assertFalse(player.softInputClosed);
    }

    @Test
    public void closingDismissesAndStatusOneTellsThePlayer() {
        UnityPlayer player = new UnityPlayer();
        // With closing true and status 1, both flags should be set and no text passed on.
        new UnityPlayer$11(player, true, "text", 1).a();
        assertTrue(player.softInputDismissed);
        assertNull(player.inputString);
        assertTrue(player.softInputClosed);
    }
}
