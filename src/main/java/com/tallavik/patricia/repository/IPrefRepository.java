/*
 * Declares saving a single UUID string and reading it back.
 */
package com.tallavik.patricia.repository;

public interface IPrefRepository {
    void saveUUID(String uuid);

    String getUUID();
}
