package app.client.core.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Checks an IBAN (ISO 13616): two letters of a country, two check digits, then up to 30 letters or
 * digits. A country of the IBAN registry must have its own length, any other 15 to 34 characters;
 * the first four characters moved to the end, with A..Z read as 10..35, must leave 1 modulo 97.
 * Spaces are ignored and letters may be lower case.
 */
public final class IbanValidator {
    /**
     * Built eagerly at class load; the map is filled once in the constructor and only read
     * afterwards.
     */
    private static final IbanValidator INSTANCE = new IbanValidator();

    /** Country code followed by the IBAN length of that country. */
    private static final String LENGTHS = "AD24 AE23 AL28 AT20 AZ28 BA20 BE16 BG22 BH22 BI27 BR29 BY28 CH21 CR22 CY28 CZ24 "
            + "DE22 DJ27 DK18 DO28 EE20 EG29 ES24 FI18 FK18 FO18 FR27 GB22 GE22 GI23 GL18 GR27 GT28 HR21 HU28 IE22 IL23 "
            + "IQ23 IS26 IT27 JO30 KW30 KZ20 LB28 LC32 LI21 LT20 LU20 LV21 LY25 MC27 MD24 ME22 MK19 MN20 MR27 MT31 MU30 "
            + "NI28 NL18 NO15 OM23 PK24 PL28 PS29 PT25 QA29 RO24 RS22 RU33 SA24 SC31 SD18 SE24 SI19 SK24 SM27 SO23 ST25 "
            + "SV28 TL23 TN24 TR26 UA29 VA22 VG24 XK20 YE30";

    private final Map<String, Integer> lengthByCountry = new HashMap<>();

    private IbanValidator() {
        // Each entry is two letters then digits, e.g. "DE22" gives DE -> 22.
        for (String entry : LENGTHS.split(" ")) {
            lengthByCountry.put(entry.substring(0, 2), Integer.parseInt(entry.substring(2)));
        }
    }

    public static IbanValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String iban) {
        if (iban == null) {
            return false;
        }
        String code = iban.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        // With spaces gone: 2 letters, 2 digits and 11 to 30 more, so 15 to 34 characters in all.
        if (!code.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        Integer length = lengthByCountry.get(code.substring(0, 2));
        // A country missing from the table passes on the pattern's length alone.
        if (length != null && code.length() != length) {
            return false;
        }
        String moved = code.substring(4) + code.substring(0, 4);
        int remainder = 0;
        for (int i = 0; i < moved.length(); i++) {
            int value = Character.digit(moved.charAt(i), 36);
            // A letter reads as two digits (A=10 .. Z=35), so the remainder shifts by 100 instead
            // of 10; reducing mod 97 each step keeps it small.
            remainder = (value < 10 ? remainder * 10 : remainder * 100) + value;
            remainder %= 97;
        }
        return remainder == 1;
    }
}
