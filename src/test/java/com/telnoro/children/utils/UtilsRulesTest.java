/*
 * Checks the helpers in DateUtils, NumberUtils, SignUtils and DistanceUtils, and
 * NetStateChangeReceiver's filtering, by direct calls with fixed inputs, with no server or screen
 * involved.
 */
package com.telnoro.children.utils;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.telnoro.children.receiver.NetStateChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: server times, durations, lenient numbers, request signing, distances, network changes. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void serverTimesParseInEveryFormAndShiftAcrossMonthEnds() {
        // In a leap year, adding a day to the 28th of February gives the 29th, and a date-only
        // input gains a midnight time. Text that does not parse returns a message containing 错误
        // instead of throwing.
        assertEquals("2024-02-29 10:00:00", DateUtils.addDays(1, "2024-02-28 10:00:00"));
        assertEquals("2024-03-01 00:00:00", DateUtils.addDays(2, "2024-02-28"));
        assertTrue(DateUtils.addDays(1, "tomorrow").contains("错误"));
        // isAfter accepts dash or slash dates and returns false when either side does not parse.
        assertTrue(DateUtils.isAfter("2025-01-02 00:00:00", "2025/01/01"));
        assertFalse(DateUtils.isAfter("2025-01-02", "not a date"));
        // A timestamp in seconds and the same instant in milliseconds give the same date;
        // formatDate passes unparseable text back unchanged.
        assertEquals(DateUtils.toDateOnly("1700000000"), DateUtils.toDateOnly("1700000000000"));
        assertEquals("soon", DateUtils.formatDate("soon"));
    }

    @Test
    public void durationsShowMinutesAndFromOneHourOnHours() {
        // secondsToMusicTime keeps counting minutes past an hour, so 3660 s is 61:00.
        // secondsToTimeStr adds an hour field from 3600 s on, so 3725 s is 1 h 2 min 5 s, and it
        // shows a negative count as 00:00.
        assertEquals("01:05", DateUtils.secondsToMusicTime(65));
        assertEquals("61:00", DateUtils.secondsToMusicTime(3660));
        assertEquals("1:02:05", DateUtils.secondsToTimeStr(3725));
        assertEquals("00:00", DateUtils.secondsToTimeStr(-3));
    }

    @Test
    public void numbersParseLenientlyAndMalformedTextGivesZero() {
        // Blanks are trimmed, decimals are cut off (12.7 gives 12), and null or non-numeric text
        // gives zero.
        assertEquals(5, NumberUtils.strToInt(" 5 "));
        assertEquals(12, NumberUtils.strToInt("12.7"));
        assertEquals(0, NumberUtils.strToInt(null));
        assertEquals(0f, NumberUtils.strToFloat("abc"), 0f);
    }

    @Test
    public void theSignatureCoversTheSortedParametersWithoutNulls() throws Exception {
        // The expected signature is the 32-digit lowercase hex MD5 of the non-null pairs, sorted
        // by key and joined as key=value with &. The null coupon is left out. Changing any value
        // must change the signature.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("orderSn", "A7");
        params.put("coupon", null);
        String expected = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("orderSn=A7&type=1".getBytes("UTF-8"))));
        assertEquals(expected, SignUtils.buildSignStr(params));
        params.put("type", "2");
        assertFalse(expected.equals(SignUtils.buildSignStr(params)));
    }

    @Test
    public void distancesAreGreatCircleMetresShownInMOrKm() {
        // A degree of latitude is about 111195 m on a 6371 km sphere; the tolerance allows 50 m
        // either way.
        double oneDegreeOfLatitude = DistanceUtils.distance(39.0, 116.0, 40.0, 116.0);
        assertEquals(111195, oneDegreeOfLatitude, 50);
        // Under 1000 m shows whole metres; from 1000 m on it shows kilometres with one decimal, so
        // 1234 gives 1.2km. A zero first position gives an empty string, and 0.05 degrees of
        // latitude, about 5560 m, shows as 5.6km.
        assertEquals("850m", DistanceUtils.intToDistance(850));
        assertEquals("1.2km", DistanceUtils.intToDistance(1234));
        assertEquals("", DistanceUtils.distanceStr(null, 0, 0, 39.9, 116.4));
        assertEquals("5.6km", DistanceUtils.distanceStr(null, 39.90, 116.40, 39.95, 116.40));
    }

    @Test
    public void connectivityBroadcastsReportAChangeButTheStickyOneOnRegisteringDoesNot() {
        // Only CONNECTIVITY_ACTION counts as a change; the screen-on broadcast is ignored.
        final int[] changes = {0};
        NetStateChangeReceiver receiver = new NetStateChangeReceiver() {
            @Override
            public void netStateChange() {
                changes[0]++;
            }
        };
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, changes[0]);
        // The PendingResult's sixth argument marks the broadcast as the sticky one delivered on
        // registering, which the receiver must not report.
        receiver.setPendingResult(new android.content.BroadcastReceiver.PendingResult(0, null, null, 0, false, true, null, 0, 0));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, changes[0]);
    }
}
