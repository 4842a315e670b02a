package com.fenmetix.libopensdk.architecture.domain.repository;

/**
 * Looks up the app's string resources by name.
 */
public interface ResourceRepository {

    /**
     * resKey is a resource name, not a numeric resource id.
     */
    String findByName(String resKey);
}
