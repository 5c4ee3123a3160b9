/*
 * Checks that ProfileNameParser.apply turns length-prefixed bytes into names, in order.
 */
package com.tallavik.patricia.repository.parser;

import static org.junit.Assert.assertEquals;


import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileNameParserTest {

    @Test
    public void readsLengthPrefixedNamesInOrder() {
        byte[] payload = {5, 'A', 'l', 'p', 'h', 'a', 4, 'B', 'e', 't', 'a', 2, 'P', '3'};
        assertEquals(Arrays.asList("Alpha", "Beta", "P3"), new ProfileNameParser().apply(payload));
    }

    @Test
    public void keepsTheNamesBeforeAMalformedLength() {
        // The length byte 0x90 is 144 when read unsigned, but only one byte follows it. Parsing
        // stops there and keeps "One".
        byte[] payload = {3, 'O', 'n', 'e', (byte) 0x90, 'x'};
        assertEquals(Arrays.asList("One"), new ProfileNameParser().apply(payload));
    }
}
