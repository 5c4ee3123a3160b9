/*
 * Decodes a profile byte array into a ProfileInfo for a layout with six key mappings and no
 * vibration bytes. Bytes 0–5 fill M1–M6, bytes 6–7 fill the two sensitivities, and bytes 8–17 go
 * to the inherited ChromaParser.
 */
package com.tallavik.patricia.repository.parser;

import com.tallavik.patricia.model.KeyMapping;
import com.tallavik.patricia.model.ProfileInfo;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CathyProfileInfoParser extends ProfileInfoParser {

    @Inject
    public CathyProfileInfoParser(ChromaParser chromaParser) {
        super(chromaParser);
    }

    @Override
    public ProfileInfo apply(byte[] bytes) {
        ProfileInfo profileInfo = new ProfileInfo();
        KeyMapping keyMapping = new KeyMapping();

        profileInfo.keyMapping = keyMapping;
        keyMapping.M1 = bytes[0] & 0xFF;
        keyMapping.M2 = bytes[1] & 0xFF;
        keyMapping.M3 = bytes[2] & 0xFF;
        keyMapping.M4 = bytes[3] & 0xFF;
        keyMapping.M5 = bytes[4] & 0xFF;
        keyMapping.M6 = bytes[5] & 0xFF;
        profileInfo.leftSensitivity = bytes[6] & 0xFF;
        profileInfo.rightSensitivity = bytes[7] & 0xFF;
        // The flag persists on the ChromaParser instance, and ProfileInfoParser sets it to true.
        // It must be cleared here because the slice below has only indices 0–9, so reading a
        // brightness byte at index 10 would be out of range.
        chromaParser.setBrightSupported(false);
        profileInfo.chroma = chromaParser.apply(Arrays.copyOfRange(bytes, 8, 18));
        return profileInfo;
    }
}
