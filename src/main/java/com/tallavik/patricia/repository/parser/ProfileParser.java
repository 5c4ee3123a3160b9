/*
 * Builds a Profile from raw bytes by combining the index and name set beforehand with the
 * ProfileInfo decoded by whichever info parser is currently active. All three are fields kept
 * between calls, so callers set the index, the name and, if needed, the active parser before each
 * apply.
 */
package com.tallavik.patricia.repository.parser;

import com.tallavik.patricia.model.Profile;

import io.reactivex.functions.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileParser implements Function<byte[], Profile> {
    int index;
    String profileName;
    ProfileInfoParser profileInfoParser;
    CathyProfileInfoParser cathyProfileInfoParser;
    ProfileInfoParser activeProfileInfoParser;
    @Inject
    public ProfileParser(ProfileInfoParser profileInfoParser, CathyProfileInfoParser cathyProfileInfoParser) {
        this.profileInfoParser = profileInfoParser;
        this.cathyProfileInfoParser = cathyProfileInfoParser;
        // Starts with the four-key layout; updateProfileInfoParser can swap in another, such as
        // the one from getCathyProfileInfoParser.
        activeProfileInfoParser = profileInfoParser;
    }

    public CathyProfileInfoParser getCathyProfileInfoParser() {
        return cathyProfileInfoParser;
    }

    public ProfileInfoParser getProfileInfoParser() {
        return profileInfoParser;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void updateProfileInfoParser(ProfileInfoParser profileInfoParser) {
        this.activeProfileInfoParser = profileInfoParser;
    }

    @Override
    public Profile apply(byte[] bytes) {
        // Passes index + 1 to the constructor, so setIndex(0) yields new Profile(1).
        Profile profile = new Profile(index + 1);
        profile.name = profileName;
        profile.displayName = profile.name;
        // The whole input array goes to the active parser, which reads from offset 0.
        profile.profileInfo = activeProfileInfoParser.apply(bytes);
        return profile;
    }
}
