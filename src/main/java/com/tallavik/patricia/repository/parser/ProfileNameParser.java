/*
 * Splits a byte array of length-prefixed names into a list of strings, converting each name's
 * bytes with HexUtils.getAsciiString.
 */
package com.tallavik.patricia.repository.parser;

import com.tallavik.patricia.utils.HexUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileNameParser implements Function<byte[], List<String>> {
    @Inject
    public ProfileNameParser() {
    }

    @Override
    public List<String> apply(byte[] bytes) {
        List<String> strings = new ArrayList<>();
        // Any exception is printed and swallowed, so the method returns the names decoded before
        // the failure instead of propagating it.
        try {
            int totalBytes = bytes.length;
            int startPos = 0;
            int nameWholeLen = 0;
            // Each name is a length byte followed by that many ASCII bytes
            while (totalBytes > 0) {
                // The length byte is signed, so values above 127 read as negative; copyOfRange
                // then throws and the catch returns the names gathered so far. A zero length
                // yields an empty string and advances one byte.
                int nameLen = bytes[startPos];
                strings.add(HexUtils.getAsciiString(Arrays.copyOfRange(bytes, startPos + 1, startPos + 1 + nameLen)));
                nameWholeLen = nameLen + 1;
                // For {2,'A','B',1,'C'}, totalBytes goes 5→2→0 and startPos goes 0→3→5, giving two
                // names. totalBytes always equals bytes.length minus startPos, so bytes[startPos]
                // stays in range while the loop runs.
                totalBytes -= nameWholeLen;
                startPos = startPos + nameWholeLen;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strings;
    }
}
