/*
 * Filters, looks up, renames and merges lists of Profile objects, so that device profiles can be
 * reconciled with a cloud list or a cloud cache. The filter methods return clones of matching
 * entries, while the lookup methods return the list elements themselves. mergeWithCloud builds its
 * result from several of the other methods in turn: the assigned filter, lookup by name, lookup by
 * id and difference. It renames clashing local copies last, through getDuplicateProfileName, which
 * relies on findNameSuffixFormat and createNextAvailableSuffix. The only instance state is the
 * compiled suffix pattern, set once in the constructor and only read afterwards.
 */
package com.tallavik.patricia.domain;

import android.text.TextUtils;

import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.ProfileType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileOperations {

    /**
     * Matches a parenthesised positive integer with no leading zero at the very end of a name. For
     * example "Profile A(12)" matches "(12)", but "Profile A(0)" and "Profile A(3) " (with a
     * trailing space) do not.
     */
    Pattern suffixPattern;
    @Inject
    public ProfileOperations() {
        suffixPattern = Pattern.compile("\\([1-9]\\d*\\)$");
    }
    /**
     * Both null and "" count as empty, but a whitespace-only string counts as not empty.
     */
    private boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Using recursive function to create novel suffix for a profile.
     * eg. Profile A exists, on creation will create Profile A(2).
     * Same profileName is Profile A(2) again, will create Profile A(3).
     */
    public static String createNextAvailableSuffix(String fromGivenSuffix, String cleanedProfileName, List<Profile> profiles) {
        // The candidate name is checked case-insensitively against every display name, and each
        // taken number adds one level of recursion. For example, with cleaned name "Profile A "
        // and an existing "profile a (2)", it tries "Profile A (2)", then recurses with "3" and
        // returns "Profile A (3)". fromGivenSuffix must parse as an int once a clash is found.
        String testName = cleanedProfileName + '(' + fromGivenSuffix + ')';
        for (Profile profile: profiles) {
            if (profile.displayName.equalsIgnoreCase(testName)) {
                return ProfileOperations.createNextAvailableSuffix(String.valueOf(Integer.parseInt(fromGivenSuffix) + 1), cleanedProfileName, profiles);
            }
        }
        return testName; // means not exist, so can be used for new profile name
    }

    /**
     * Goes through a HashSet, so duplicates in list1 collapse and the result follows hash order
     * rather than list1 order. Membership uses equals and hashCode of T. For example, [a, a, b]
     * minus [b] gives [a].
     */
    public static <T> ArrayList<T> difference(List<T> list1, List<T> list2){
        Set<T> result = new HashSet<T>(list1);
        result.removeAll(list2);

        return new ArrayList<T>(result);
    }

    /**
     * Unlike difference, this keeps list1's order and its duplicates. It calls contains on list2
     * once per element.
     */
    public static <T> List<T> intersection(List<T> list1, List<T> list2) {
        List<T> list = new ArrayList<T>();

        for (T t : list1) {
            if(list2.contains(t)) {
                list.add(t);
            }
        }

        return list;
    }

    /**
     * Returns "" when the name has no numeric suffix, and otherwise the digits without the
     * parentheses, e.g. "Profile A(3)" gives "3". A digit run too long for an int fails to parse,
     * so igross stays 0 and the result is "0".
     */
    public String findNameSuffixFormat(String profileName) {
        String numberSuffix = "";
        Matcher m = suffixPattern.matcher(profileName);
        if (m.find( )) {
            numberSuffix = m.group().replaceAll("\\s", "").replaceAll("\\(", "").replaceAll("\\)", "");
            int igross = 0;

            try {
                igross = Integer.parseInt(numberSuffix);
            }catch(NumberFormatException ex){
                ex.printStackTrace();
            }
            numberSuffix = String.valueOf(igross);
        }

        return numberSuffix;
    }


    /**
     * Returns clones rather than the input objects. An entry whose clone throws is printed and
     * left out of the result.
     */
    public List<Profile> getAllAssignedProfiles(List<Profile> profiles) {
        List<Profile> temp = new ArrayList<>();
        for(Profile profile: profiles) {
            if (profile.isAssigned) {
                try {
                    temp.add((Profile) profile.clone());
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return temp;
    }

    /**
     * Same cloning and dropping rules as getAllAssignedProfiles, but keeps entries whose
     * isAssigned is false.
     */
    public List<Profile> getAllUnAssignedProfiles(List<Profile> profiles) {
        List<Profile> temp = new ArrayList<>();
        for(Profile profile: profiles) {
            if (!profile.isAssigned) {
                try {
                    temp.add((Profile) profile.clone());
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return temp;
    }

    /**
     * Keeps entries not yet synced with the cloud, cloned with the same rules as the other
     * filters.
     */
    public List<Profile> getAllUnSyncedProfiles(List<Profile> profiles) {
        List<Profile> temp = new ArrayList<>();
        for(Profile profile: profiles) {
            if (!profile.isSyncedWithCloud) {
                try {
                    temp.add((Profile) profile.clone());
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return temp;
    }

    /**
     * This is basically get a profile from all cloud profiles
     */
    public Profile getCloudProfileByProfileId(String profileId, List<Profile> allCloudProfiles) {
        // An empty or null id returns null without scanning. Otherwise the first element whose
        // non-empty id matches case-insensitively is returned itself, not a clone.
        if (this.isNotEmpty(profileId)) {
            for(Profile profile: allCloudProfiles) {
                if (this.isNotEmpty(profile.profileId) && profile.profileId.equalsIgnoreCase(profileId))
                    return profile;
            }
        }

        return null;
    }

    /**
     * This is basically get a duplicated profile naming string.
     * Check for profileName if have any syntax for suffix, (1), (2) etc.
     */
    public String getDuplicateProfileName(Profile profile, List<Profile> profiles) {
        // For example, "Profile A" has no suffix, so the name gets a trailing space and the search
        // starts at 2, giving "Profile A (2)". "Profile A(1)" starts at 2 and "Profile A(4)"
        // starts at 5, both without an added space.
        String unsignedProfileName = profile.displayName;
        String numberSuffix = this.findNameSuffixFormat(unsignedProfileName);

        int i = 2;
        String cleanedProfileName = "";
        // This branch runs when findNameSuffixFormat returned "" because there is no trailing
        // "(n)".
        if (!(numberSuffix != null && !numberSuffix.isEmpty())) {
            cleanedProfileName = unsignedProfileName + " ";
        } else {
            // The matcher is run again because findNameSuffixFormat returns only the digits, while
            // the full "(n)" text is needed to strip it. Calling find() before group() is
            // required.
            Matcher m = suffixPattern.matcher(unsignedProfileName);
            m.find();
            String suffixName = m.group();
            try {
                int igross = Integer.parseInt(numberSuffix);
                // A suffix of 1, or the "0" produced by an overflowing suffix, restarts the search
                // at 2.
                if (igross > 1)
                    igross += 1;
                else
                    igross = 2;
                i = igross;
            } catch(NumberFormatException ex) {
                ex.printStackTrace();
            }
            // replace removes every occurrence of the suffix text, not only the one at the end.
            cleanedProfileName = unsignedProfileName.replace(suffixName, "");
        }

        return ProfileOperations.createNextAvailableSuffix(String.valueOf(i), cleanedProfileName, profiles);
    }

    /**
     * Returns the first profile in the given slot itself, or null if no profile uses that slot.
     */
    public Profile getProfileByMemorySlotIndex(int memorySlotIndex, List<Profile> profiles) {
        for (Profile profile: profiles) {
            if (profile.memorySlotIndex == memorySlotIndex)
                return profile;
        }

        return null;
    }

    /**
     * Returns the list element itself, not a clone, which lets mergeWithCloud rename entries of
     * its result in place.
     */
    public Profile getProfileByProfileName(String profileName, List<Profile> profiles) {
        if (this.isNotEmpty(profileName)) {
            for(Profile profile: profiles) {
                if (this.isNotEmpty(profile.displayName) && profile.displayName.equalsIgnoreCase(profileName))
                    return profile;
            }
        }

        return null;
    }

    /**
     * This operation is to find sync Cloud to device profiles.
     * @param localProfiles
     * @param cloudProfiles
     * @return SyncedLocalProfiles
     */
    public List<Profile> mergeWithCloud(List<Profile> localProfiles, List<Profile> cloudProfiles) {
        // An empty cloud list returns the caller's own local list object, not a copy.
        int cloudProfileCount = cloudProfiles.size();
        if (cloudProfileCount==0) {
            return localProfiles;
        }
        List<Profile> temp = new ArrayList<> ();

        // These are clones, so the changes made below never reach the caller's localProfiles.
        List<Profile> localAssignedProfiles = this.getAllAssignedProfiles(localProfiles);
        List<String> duplicateProfileNameList = new ArrayList<>();
        /*
            When assigned profile match by ProfileName
                if match by ProfileId
                    assigned the ProfileId to localProfile
                else if ProfileInfo same
                    assigned the ProfileId to localProfile
                else if assigned LocalProfile
                    rename LocalProfile and push back to cloud
                    push CloudProfile to local, even if its empty
            else if cloud have new profile
                let it push back via merge
        */
        for (Profile localProfile : localAssignedProfiles) {
            String localProfileName = localProfile.displayName;
            Profile profile = this.getProfileByProfileName(localProfileName, cloudProfiles);
            if (profile == null) {
                try {
                    temp.add((Profile) localProfile.clone());
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
                continue;
            }

            // The ids match ignoring case, so the local copy adopts the cloud id, CLOUD type and
            // sync flag.
            if (!TextUtils.isEmpty(localProfile.profileId) && localProfile.profileId.equalsIgnoreCase(profile.profileId)){
                localProfile.profileId = profile.profileId;
                localProfile.profileType = ProfileType.CLOUD;
                localProfile.isSyncedWithCloud = profile.isSyncedWithCloud;
                temp.add(localProfile);
            } else if (profile.profileInfo.equals(localProfile.profileInfo)){
                localProfile.profileId = profile.profileId;
                localProfile.profileType = ProfileType.CLOUD;
                localProfile.isSyncedWithCloud = profile.isSyncedWithCloud;
                temp.add(localProfile);
            } else {
                // localProfile is differenced by cloudProfile
                // but local profile name is assigned.
                // dealer with localProfile, rename and push back to cloud
                // dealer with cloudProfile, overwrite local one
                try {
                    // The profiles conflict, so both are kept. The local clone goes in first and
                    // its name is recorded so that it can be renamed once temp is complete.
                    Profile profextclone = (Profile) localProfile.clone();
                    duplicateProfileNameList.add(profextclone.displayName);
                    temp.add(profextclone);
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
                try {
                    temp.add((Profile) profile.clone());
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }

        }

        /*
            Now, trying to sync unassigned profile by profileId.
            If exists, compare previous timeStamp, overwrite the older one.
            else do nothing
         */
        List<Profile> localUnAssignedProfileList = getAllUnAssignedProfiles(localProfiles);
        // Unassigned local profiles are matched only by id, and those without a cloud match are
        // not carried into temp.
        for(Profile accessoryProfile: localUnAssignedProfileList) {
            String profileId = accessoryProfile.profileId;
            Profile profile = this.getCloudProfileByProfileId(profileId, cloudProfiles);
            if (profile != null) {
                // A local timestamp equal to or newer than the cloud one wins and is refreshed to
                // the current time in seconds. For example, local 100 against cloud 100 keeps the
                // local profile.
                if (profile.lastUpdated <= accessoryProfile.lastUpdated) {
                    try {
                        accessoryProfile.lastUpdated = System.currentTimeMillis() / 1000L;
                        temp.add((Profile) accessoryProfile.clone());
                    } catch(CloneNotSupportedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        temp.add((Profile) profile.clone());
                    } catch(CloneNotSupportedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // check subtraction for the leftovers
        List<Profile> subtractCloudList = ProfileOperations.difference(cloudProfiles, localProfiles);
        if ((subtractCloudList!= null && !subtractCloudList.isEmpty()))
            temp.addAll(subtractCloudList);

        // Renaming waits until temp is complete, so the suffix search sees every name. The local
        // clone was added just before its cloud namesake, so the first match by name is that clone
        // unless an earlier entry shares the name.
        if (!duplicateProfileNameList.isEmpty()) {
            for (String displayName: duplicateProfileNameList) {
                Profile profileToDuplicate = this.getProfileByProfileName(displayName, temp);
                String newProfileName = this.getDuplicateProfileName(profileToDuplicate, temp);
                profileToDuplicate.displayName = newProfileName;
                profileToDuplicate.lastUpdated = System.currentTimeMillis() / 1000L;
            }
        }

        return temp;
    }


    /**
     * Every local profile is kept as a clone. A local profile whose slot holds an assigned cache
     * profile with the same name, ignoring case, takes that profile's non-empty id, CLOUD type and
     * sync flag. An empty cache returns the caller's own list.
     */
    public List<Profile> mergeWithCloudCache(List<Profile> localProfiles, List<Profile> cloudCache) {
        if (cloudCache.size() == 0) {
            return localProfiles;
        }
        List<Profile> temp = new ArrayList<> ();

        List<Profile> cloudAssignedProfiles = this.getAllAssignedProfiles(cloudCache);
        /*
            When assigned profile match by slot index
                if ProfileName same, take over the cloud ProfileId
         */
        for (Profile localProfile: localProfiles) {
            int localSlotIndex = localProfile.memorySlotIndex;
            Profile profile = this.getProfileByMemorySlotIndex(localSlotIndex, cloudAssignedProfiles);
            // A local profile with no assigned cache profile in its slot, or with a different name
            // there, is copied unchanged.
            if (profile == null || !profile.displayName.equalsIgnoreCase(localProfile.displayName)) {
                try {
                    temp.add((Profile) localProfile.clone());
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            } else {
                Profile localProfileToCloud = null;
                try {
                    localProfileToCloud = (Profile) localProfile.clone();
                    // When the cache profile has an empty id there is nothing to adopt, so the
                    // clone keeps its local id and type.
                    if (!TextUtils.isEmpty(profile.profileId)) {
                        localProfileToCloud.profileId = profile.profileId;
                        localProfileToCloud.profileType = ProfileType.CLOUD;
                        localProfileToCloud.isSyncedWithCloud = profile.isSyncedWithCloud;
                    }
                    temp.add(localProfileToCloud);
                } catch(CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // All unassigned cache profiles are appended as clones after the local ones, whether or
        // not their slots are already used.
        List<Profile> accessoryUnAssignedProfileList = getAllUnAssignedProfiles(cloudCache);
        if ((accessoryUnAssignedProfileList!= null && !accessoryUnAssignedProfileList.isEmpty()))
            temp.addAll(accessoryUnAssignedProfileList);

        return temp;
    }
}
