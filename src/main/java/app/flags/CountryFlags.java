/*
 * Maps two-letter country codes of the ISO 3166-1 alpha-2 form to the mipmap resource id of a flag
 * image, through one switch that keeps no state. Any code not listed, including lowercase, longer
 * or empty strings, gets the flag_fastest resource instead. The method therefore returns a
 * resource id and does not throw for any non-null argument.
 */
package app.flags;

import com.free.unlimited.tapvpn.proxy.R;

import org.jetbrains.annotations.NotNull;

public final class CountryFlags {
    /**
     * Holds no fields, so calls through this instance do not affect one another.
     */
    @NotNull
    public static final CountryFlags instance = new CountryFlags();

    public final int getFlagResource(@NotNull String code) {
        switch (code) {
            // Case order does not affect lookup, and each code may appear only once, since
            // duplicate string labels fail to compile.
            case "AD":
                // Each R.mipmap constant must exist as a resource, so adding a country needs both
                // a new case and a matching flag image, or the build fails.
                return R.mipmap.flag_andorra;
            case "AE":
                return R.mipmap.flag_united_arab_emirates;
            case "AL":
                return R.mipmap.flag_albania;
            case "AM":
                return R.mipmap.flag_armenia;
            case "AR":
                return R.mipmap.flag_argentina;
            case "AT":
                return R.mipmap.flag_austria;
            case "AU":
                return R.mipmap.flag_australia;
            case "AW":
                return R.mipmap.flag_aruba;
            case "BA":
                return R.mipmap.flag_bosnia;
            case "BD":
                return R.mipmap.flag_bangladesh;
            case "BE":
                return R.mipmap.flag_belgium;
            case "BG":
                return R.mipmap.flag_bulgaria;
            case "BN":
                return R.mipmap.flag_brunei;
            case "BR":
                return R.mipmap.flag_brazil;
            case "BS":
                return R.mipmap.flag_bahamas;
            case "BT":
                return R.mipmap.flag_bhutan;
            case "BY":
                return R.mipmap.flag_belarus;
            case "CA":
                return R.mipmap.flag_canada;
            case "CH":
                return R.mipmap.flag_switzerland;
            case "CL":
                return R.mipmap.flag_chile;
            // CN, HK and MO are separate entries, each with its own resource.
            case "CN":
                return R.mipmap.flag_china;
            case "CO":
                return R.mipmap.flag_columbia;
            case "CR":
                return R.mipmap.flag_costarica;
            case "CY":
                return R.mipmap.flag_cyprus;
            case "CZ":
                return R.mipmap.flag_czech_republic;
            case "DE":
                return R.mipmap.flag_germany;
            case "DK":
                return R.mipmap.flag_denmark;
            case "DZ":
                return R.mipmap.flag_algeria;
            case "EC":
                return R.mipmap.flag_ecuador;
            case "EE":
                return R.mipmap.flag_estonia;
            case "EG":
                return R.mipmap.flag_egypt;
            case "ES":
                return R.mipmap.flag_spain;
            case "FI":
                return R.mipmap.flag_finland;
            case "FR":
                return R.mipmap.flag_france;
            case "GB":
                return R.mipmap.flag_united_kingdom;
            case "GE":
                return R.mipmap.flag_georgia;
            case "GR":
                return R.mipmap.flag_greece;
            case "GT":
                return R.mipmap.flag_guatemala;
            case "HK":
                return R.mipmap.flag_hongkong;
            case "HR":
                return R.mipmap.flag_croatia;
            case "HU":
                return R.mipmap.flag_hungary;
            case "ID":
                return R.mipmap.flag_indonesia;
            case "IE":
                return R.mipmap.flag_ireland;
            case "IL":
                return R.mipmap.flag_israel;
            case "IM":
                return R.mipmap.flag_isleofman;
            case "IN":
                return R.mipmap.flag_india;
            case "IS":
                return R.mipmap.flag_iceland;
            case "IT":
                return R.mipmap.flag_italy;
            case "JE":
                return R.mipmap.flag_jersey;
            case "JP":
                return R.mipmap.flag_japan;
            case "KE":
                return R.mipmap.flag_kenya;
            case "KG":
                return R.mipmap.flag_kyrgyzstan;
            case "KH":
                return R.mipmap.flag_cambodia;
            // Only KR is listed for Korea, so any other Korean code reaches the default.
            case "KR":
                return R.mipmap.flag_koreasouth;
            case "KZ":
                return R.mipmap.flag_kazakhstan;
            case "LA":
                return R.mipmap.flag_laos;
            case "LI":
                return R.mipmap.flag_liechtenstein;
            case "LK":
                return R.mipmap.flag_sri_lanka;
            case "LT":
                return R.mipmap.flag_lithuania;
            case "LU":
                return R.mipmap.flag_luxembourg;
            case "LV":
                return R.mipmap.flag_latvia;
            case "MC":
                return R.mipmap.flag_monaco;
            case "MD":
                return R.mipmap.flag_moldova;
            case "ME":
                return R.mipmap.flag_montenegro;
            case "MK":
                return R.mipmap.flag_macedonia;
            case "MM":
                return R.mipmap.flag_myanmar;
            case "MN":
                return R.mipmap.flag_mongolia;
            case "MO":
                return R.mipmap.flag_macao;
            case "MT":
                return R.mipmap.flag_malta;
            case "MX":
                return R.mipmap.flag_mexico;
            case "MY":
                return R.mipmap.flag_malaysia;
            case "NL":
                return R.mipmap.flag_netherlands;
            case "NO":
                return R.mipmap.flag_norway;
            case "NP":
                return R.mipmap.flag_nepal;
            case "NZ":
                return R.mipmap.flag_new_zealand;
            case "PA":
                return R.mipmap.flag_panama;
            case "PE":
                return R.mipmap.flag_peru;
            case "PH":
                return R.mipmap.flag_philippines;
            case "PK":
                return R.mipmap.flag_pakistan;
            case "PL":
                return R.mipmap.flag_poland;
            case "PT":
                return R.mipmap.flag_portugal;
            case "RO":
                return R.mipmap.flag_romania;
            case "RS":
                return R.mipmap.flag_serbia;
            case "RU":
                return R.mipmap.flag_russia;
            case "SE":
                return R.mipmap.flag_sweden;
            case "SG":
                return R.mipmap.flag_singapore;
            case "SI":
                return R.mipmap.flag_slovenia;
            case "SK":
                return R.mipmap.flag_slovakia;
            case "TH":
                return R.mipmap.flag_thailand;
            case "TR":
                return R.mipmap.flag_turkey;
            case "UA":
                return R.mipmap.flag_ukraine;
            case "US":
                return R.mipmap.flag_america;
            case "UY":
                return R.mipmap.flag_uruguay;
            case "UZ":
                return R.mipmap.flag_uzbekistan;
            case "VE":
                return R.mipmap.flag_venezuela;
            case "VN":
                return R.mipmap.flag_vietnam;
            case "ZA":
                return R.mipmap.flag_south_africa;
            // Reached for every unlisted code, for example "ZZ", "" or "gb". No listed code maps
            // to flag_fastest, so getting it back means the code was not found.
            default:
                return R.mipmap.flag_fastest;
        }
    }
}
