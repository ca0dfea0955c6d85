package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.Serializable

/**
 * Represents a list of the possible localized texts
 */
@Serializable
data class Localization(
    /**
     * English **(EN)**
     */
    var en: LangLocalization? = null,
    val at: LangLocalization? = null,
    val be: LangLocalization? = null,
    /**
     * Bulgarian **(BG)**
     */
    val bg: LangLocalization? = null,
    /**
     * Catalan **(CA)**
     */
    val ca: LangLocalization? = null,
    /**
     * Croatian **(HR)**
     */
    val hr: LangLocalization? = null,
    /**
     * Welsh **(CY)**
     */
    val cy: LangLocalization? = null,
    /**
     * Czech **(CS)**
     */
    val cs: LangLocalization? = null,
    /**
     * Danish **(DA)**
     */
    val da: LangLocalization? = null,
    /**
     * Finnish **(FI)**
     */
    val fi: LangLocalization? = null,
    /**
     * French **(FR)**
     */
    val fr: LangLocalization? = null,
    /**
     * German **(DE)**
     */
    val de: LangLocalization? = null,
    /**
     * Swedish **(SV)**
     */
    val sv: LangLocalization? = null,
    /**
     * Greek **(EL)**
     */
    val el: LangLocalization? = null,
    /**
     * Estonian **(ET)**
     */
    val et: LangLocalization? = null,
    /**
     * Hungarian **(HU)**
     */
    val hu: LangLocalization? = null,
    val ie: LangLocalization? = null,
    /**
     * Italian **(IT)**
     */
    val it: LangLocalization? = null,
    /**
     * Japanese **(JA)**
     */
    val ja: LangLocalization? = null,
    /**
     * Latvian **(LV)**
     */
    val lv: LangLocalization? = null,
    /**
     * Lithuanian **(LT)**
     */
    val lt: LangLocalization? = null,
    /**
     * Maltese **(MT)**
     */
    val mt: LangLocalization? = null,
    /**
     * Dutch **(NL)**
     */
    val nl: LangLocalization? = null,
    /**
     * Norwegian **(NO)**
     */
    val no: LangLocalization? = null,
    /**
     * Polish **(PL)**
     */
    val pl: LangLocalization? = null,
    /**
     * Portuguese **(PT)**
     */
    val pt: LangLocalization? = null,
    /**
     * Romanian **(RO)**
     */
    val ro: LangLocalization? = null,
    /**
     * Russian **(RU)**
     */
    val ru: LangLocalization? = null,
    /**
     * Slovak **(SK)**
     */
    val sk: LangLocalization? = null,
    /**
     * Slovenian **(SL)**
     */
    val sl: LangLocalization? = null,
    val si: LangLocalization? = null,
    /**
     * Spanish **(ES)**
     */
    val es: LangLocalization? = null,
    val se: LangLocalization? = null,
    /**
     * Turkish **(TR)**
     */
    val tr: LangLocalization? = null,
    /**
     * Chinese **(ZH)**
     */
    val zh: LangLocalization? = null
)
