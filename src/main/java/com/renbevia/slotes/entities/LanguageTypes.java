/*
 * Converts in both directions between language enum constants and locale codes, and maps each
 * constant to a second three-letter code set. Any unmatched input falls back to English. NON has
 * no case in any switch, so it maps to "en" and "eng".
 */
package com.renbevia.slotes.entities;

public enum LanguageTypes {
    ENG,
    RUS,
    ARM,
    TUR,
    GRE,
    POR2,
    ESP,
    GER,
    SLK,
    FAS,
    ITA,
    HEB,
    KOR,
    NON,
    ARB,
    GEO,
    CHI,
    FRA,
    POR2BR;

    /**
     * Matches the exact, case-sensitive string: "de" gives GER, while "DE" or "en-US" match
     * nothing and give ENG. No locale maps to NON. A null locale throws NullPointerException from
     * the string switch.
     */
    public static LanguageTypes getLanguageTypeByLocale(String locale) {
        switch (locale) {
            case "en":
                return ENG;
            case "ru":
                return RUS;
            case "hy":
                return ARM;
            case "tr":
                return TUR;
            case "el":
                return GRE;
            case "pt":
                return POR2;
            case "es":
                return ESP;
            case "de":
                return GER;
            case "sk":
                return SLK;
            case "fa":
                return FAS;
            case "it":
                return ITA;
            case "iw":
                return HEB;
            case "ko":
                return KOR;
            case "ar":
                return ARB;
            case "ka":
                return GEO;
            case "zh":
                return CHI;
            case "fr":
                return FRA;
            case "pt-rBR":
                return POR2BR;
        }
        return ENG;
    }

    /**
     * The inverse of getLanguageTypeByLocale for every constant except NON, which falls through to
     * "en". For example, POR2BR gives "pt-rBR", which maps back to POR2BR. A null argument throws
     * NullPointerException.
     */
    public static String getLocaleByLanguageType(LanguageTypes languageType) {
        switch (languageType) {
            case ENG:
                return "en";
            case RUS:
                return "ru";
            case ARM:
                return "hy";
            case TUR:
                return "tr";
            case GRE:
                return "el";
            case POR2:
                return "pt";
            case ESP:
                return "es";
            case GER:
                return "de";
            case SLK:
                return "sk";
            case FAS:
                return "fa";
            case ITA:
                return "it";
            case HEB:
                return "iw";
            case KOR:
                return "ko";
            case ARB:
                return "ar";
            case GEO:
                return "ka";
            case CHI:
                return "zh";
            case FRA:
                return "fr";
            case POR2BR:
                return "pt-rBR";
        }
        return "en";
    }

    /**
     * The codes here differ from the enum names in places: ESP gives "spa", POR2 gives "por" and
     * POR2BR gives "por_2". NON falls through to "eng".
     */
    public static String getSwarmByLanguageType(LanguageTypes currentLanguageType) {
        switch (currentLanguageType) {
            case ENG:
                return "eng";
            case RUS:
                return "rus";
            case ARM:
                return "arm";
            case TUR:
                return "tur";
            case GRE:
                return "gre";
            case POR2:
                return "por";
            case ESP:
                return "spa";
            case GER:
                return "ger";
            case SLK:
                return "slk";
            case FAS:
                return "fas";
            case ITA:
                return "ita";
            case HEB:
                return "heb";
            case KOR:
                return "kor";
            case ARB:
                return "arb";
            case GEO:
                return "geo";
            case CHI:
                return "chi";
            case FRA:
                return "fra";
            case POR2BR:
                return "por_2";
        }
        return "eng";
    }
}
