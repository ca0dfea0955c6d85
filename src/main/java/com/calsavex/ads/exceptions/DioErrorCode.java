package com.calsavex.ads.exceptions;

/**
 * Codes are explicit and skip 7 and 8, so getValue(), not ordinal(), gives the number a code
 * stands for.
 */
public enum DioErrorCode  {

    ErrorMisc                      (0),
    ErrorNoDataInResponse          (1),
    ErrorNoPlacementsSectionInResponse (2),
    ErrorUnknownPlacementType      (3),
    ErrorLoadingProviderMoreThanOnce       (4),
    ErrorNoFill      (5),
    ErrorNoAds      (6),
    ErrorParsing                   (9),                    // Error parsing json request/response
    ErrorLoading                   (10),                   // General error during loading that result in the ad not being shown
    ErrorPlayingMedia              (11),                   // General error during playback that results in the media not being played
    ErrorUnsupportedPlatform       (12),
    ErrorLoadingMediationAdProvider(13);

    private final int value;

    DioErrorCode(int newValue) {
        value = newValue;
    }

    /**
     * Returns the fixed code given in the declaration.
     */
    public int getValue() {
        return value;
    }
}
