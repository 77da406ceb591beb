/*
 * Maps a two-letter uppercase country code to the mipmap resource id of its flag image, and falls
 * back to flag_fastest for anything it does not recognise. getFlagResource works in two steps. A
 * switch on String.hashCode(), confirmed by equals, turns the code into a small index from 0 to
 * 96, and a second switch turns that index into an R.mipmap id. The two switches share nothing but
 * those index numbers, so they must be kept in step. INSTANCE is created in the class initializer
 * and holds no state, so every call with the same code returns the same id.
 */
package app.country;

import com.free.unlimited.tapvpn.proxy.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FlagResolver {
   /**
    * Set once in the static block at the end of the class. Lookups keep no state between calls, so
    * this object simply gives callers something to call getFlagResource on.
    */
   public static final FlagResolver INSTANCE;

   /**
    * Matching is exact and case-sensitive. "GB" finds flag_united_kingdom, while "gb", "Gb", " GB"
    * and the empty string all reach the default branch. A null code throws from the Kotlin
    * parameter check before any lookup.
    */
   public final int getFlagResource(@NotNull String countryCode) {
      Intrinsics.checkParameterIsNotNull(countryCode, "code");
      // -1 means nothing has matched yet. Because this is a byte, indices can only go up to 127,
      // so growing the table past 128 entries needs a wider type.
      byte index = -1;
      // For a two-character string, hashCode() is 31 * first + second, so "AD" gives 65 * 31 + 68
      // = 2083, the first label. The second letter A..Z spans only 26 values, fewer than 31, so no
      // two uppercase codes share a hash and the labels ascend in alphabetical order.
      switch(countryCode.hashCode()) {
      case 2083:
         // The equals check is still needed because other strings can share a hash. "B%" is 66 *
         // 31 + 37 = 2083 as well, but it fails this test and leaves index at -1.
         if (countryCode.equals("AD")) {
            index = 0;
         }
         break;
      case 2084:
         if (countryCode.equals("AE")) {
            index = 1;
         }
         break;
      case 2091:
         if (countryCode.equals("AL")) {
            index = 2;
         }
         break;
      case 2092:
         if (countryCode.equals("AM")) {
            index = 3;
         }
         break;
      case 2097:
         if (countryCode.equals("AR")) {
            index = 4;
         }
         break;
      case 2099:
         if (countryCode.equals("AT")) {
            index = 5;
         }
         break;
      // "AT" and "AU" differ only in their second letter, so their labels 2099 and 2100 are
      // adjacent. Gaps between labels are codes that have no case and end in the default.
      case 2100:
         if (countryCode.equals("AU")) {
            index = 6;
         }
         break;
      case 2102:
         if (countryCode.equals("AW")) {
            index = 7;
         }
         break;
      case 2111:
         if (countryCode.equals("BA")) {
            index = 8;
         }
         break;
      case 2114:
         if (countryCode.equals("BD")) {
            index = 9;
         }
         break;
      case 2115:
         if (countryCode.equals("BE")) {
            index = 10;
         }
         break;
      case 2117:
         if (countryCode.equals("BG")) {
            index = 11;
         }
         break;
      case 2124:
         if (countryCode.equals("BN")) {
            index = 12;
         }
         break;
      case 2128:
         if (countryCode.equals("BR")) {
            index = 13;
         }
         break;
      case 2129:
         if (countryCode.equals("BS")) {
            index = 14;
         }
         break;
      case 2130:
         if (countryCode.equals("BT")) {
            index = 15;
         }
         break;
      case 2135:
         if (countryCode.equals("BY")) {
            index = 16;
         }
         break;
      // "CA" is 67 * 31 + 65 = 2142. The C codes run from 2142 to 2167, and an unlisted one such
      // as "CU" (2162) has no label, so it falls to the default flag.
      case 2142:
         if (countryCode.equals("CA")) {
            index = 17;
         }
         break;
      case 2149:
         if (countryCode.equals("CH")) {
            index = 18;
         }
         break;
      case 2153:
         if (countryCode.equals("CL")) {
            index = 19;
         }
         break;
      case 2155:
         if (countryCode.equals("CN")) {
            index = 20;
         }
         break;
      case 2156:
         if (countryCode.equals("CO")) {
            index = 21;
         }
         break;
      case 2159:
         if (countryCode.equals("CR")) {
            index = 22;
         }
         break;
      case 2166:
         if (countryCode.equals("CY")) {
            index = 23;
         }
         break;
      case 2167:
         if (countryCode.equals("CZ")) {
            index = 24;
         }
         break;
      case 2177:
         if (countryCode.equals("DE")) {
            index = 25;
         }
         break;
      case 2183:
         if (countryCode.equals("DK")) {
            index = 26;
         }
         break;
      case 2198:
         if (countryCode.equals("DZ")) {
            index = 27;
         }
         break;
      case 2206:
         if (countryCode.equals("EC")) {
            index = 28;
         }
         break;
      case 2208:
         if (countryCode.equals("EE")) {
            index = 29;
         }
         break;
      case 2210:
         if (countryCode.equals("EG")) {
            index = 30;
         }
         break;
      case 2222:
         if (countryCode.equals("ES")) {
            index = 31;
         }
         break;
      case 2243:
         if (countryCode.equals("FI")) {
            index = 32;
         }
         break;
      case 2252:
         if (countryCode.equals("FR")) {
            index = 33;
         }
         break;
      // "GB" is 71 * 31 + 66 = 2267 and is the key for the United Kingdom flag. "UK" hashes to 85
      // * 31 + 75 = 2710, which has no case, so it gets the default.
      case 2267:
         if (countryCode.equals("GB")) {
            index = 34;
         }
         break;
      case 2270:
         if (countryCode.equals("GE")) {
            index = 35;
         }
         break;
      case 2283:
         if (countryCode.equals("GR")) {
            index = 36;
         }
         break;
      case 2285:
         if (countryCode.equals("GT")) {
            index = 37;
         }
         break;
      case 2307:
         if (countryCode.equals("HK")) {
            index = 38;
         }
         break;
      case 2314:
         if (countryCode.equals("HR")) {
            index = 39;
         }
         break;
      case 2317:
         if (countryCode.equals("HU")) {
            index = 40;
         }
         break;
      case 2331:
         if (countryCode.equals("ID")) {
            index = 41;
         }
         break;
      case 2332:
         if (countryCode.equals("IE")) {
            index = 42;
         }
         break;
      case 2339:
         if (countryCode.equals("IL")) {
            index = 43;
         }
         break;
      case 2340:
         if (countryCode.equals("IM")) {
            index = 44;
         }
         break;
      case 2341:
         if (countryCode.equals("IN")) {
            index = 45;
         }
         break;
      case 2346:
         if (countryCode.equals("IS")) {
            index = 46;
         }
         break;
      case 2347:
         if (countryCode.equals("IT")) {
            index = 47;
         }
         break;
      // "JE" is 74 * 31 + 69 = 2363. Territories such as JE, IM, HK and MO are keyed exactly like
      // countries and get their own indices.
      case 2363:
         if (countryCode.equals("JE")) {
            index = 48;
         }
         break;
      case 2374:
         if (countryCode.equals("JP")) {
            index = 49;
         }
         break;
      case 2394:
         if (countryCode.equals("KE")) {
            index = 50;
         }
         break;
      case 2396:
         if (countryCode.equals("KG")) {
            index = 51;
         }
         break;
      case 2397:
         if (countryCode.equals("KH")) {
            index = 52;
         }
         break;
      case 2407:
         if (countryCode.equals("KR")) {
            index = 53;
         }
         break;
      case 2415:
         if (countryCode.equals("KZ")) {
            index = 54;
         }
         break;
      case 2421:
         if (countryCode.equals("LA")) {
            index = 55;
         }
         break;
      case 2429:
         if (countryCode.equals("LI")) {
            index = 56;
         }
         break;
      case 2431:
         if (countryCode.equals("LK")) {
            index = 57;
         }
         break;
      case 2440:
         if (countryCode.equals("LT")) {
            index = 58;
         }
         break;
      case 2441:
         if (countryCode.equals("LU")) {
            index = 59;
         }
         break;
      case 2442:
         if (countryCode.equals("LV")) {
            index = 60;
         }
         break;
      case 2454:
         if (countryCode.equals("MC")) {
            index = 61;
         }
         break;
      case 2455:
         if (countryCode.equals("MD")) {
            index = 62;
         }
         break;
      case 2456:
         if (countryCode.equals("ME")) {
            index = 63;
         }
         break;
      case 2462:
         if (countryCode.equals("MK")) {
            index = 64;
         }
         break;
      case 2464:
         if (countryCode.equals("MM")) {
            index = 65;
         }
         break;
      case 2465:
         if (countryCode.equals("MN")) {
            index = 66;
         }
         break;
      case 2466:
         if (countryCode.equals("MO")) {
            index = 67;
         }
         break;
      case 2471:
         if (countryCode.equals("MT")) {
            index = 68;
         }
         break;
      case 2475:
         if (countryCode.equals("MX")) {
            index = 69;
         }
         break;
      case 2476:
         if (countryCode.equals("MY")) {
            index = 70;
         }
         break;
      case 2494:
         if (countryCode.equals("NL")) {
            index = 71;
         }
         break;
      case 2497:
         if (countryCode.equals("NO")) {
            index = 72;
         }
         break;
      case 2498:
         if (countryCode.equals("NP")) {
            index = 73;
         }
         break;
      case 2508:
         if (countryCode.equals("NZ")) {
            index = 74;
         }
         break;
      // Labels jump from 2508 ("NZ", 78 * 31 + 90) to 2545 ("PA", 80 * 31 + 65) because no code
      // starting with O is listed, so any O code returns the default.
      case 2545:
         if (countryCode.equals("PA")) {
            index = 75;
         }
         break;
      case 2549:
         if (countryCode.equals("PE")) {
            index = 76;
         }
         break;
      case 2552:
         if (countryCode.equals("PH")) {
            index = 77;
         }
         break;
      case 2555:
         if (countryCode.equals("PK")) {
            index = 78;
         }
         break;
      case 2556:
         if (countryCode.equals("PL")) {
            index = 79;
         }
         break;
      case 2564:
         if (countryCode.equals("PT")) {
            index = 80;
         }
         break;
      // "RO" is 82 * 31 + 79 = 2621. "RS" (2625) and "RU" (2627) follow with the next indices, 82
      // and 83.
      case 2621:
         if (countryCode.equals("RO")) {
            index = 81;
         }
         break;
      case 2625:
         if (countryCode.equals("RS")) {
            index = 82;
         }
         break;
      case 2627:
         if (countryCode.equals("RU")) {
            index = 83;
         }
         break;
      case 2642:
         if (countryCode.equals("SE")) {
            index = 84;
         }
         break;
      case 2644:
         if (countryCode.equals("SG")) {
            index = 85;
         }
         break;
      case 2646:
         if (countryCode.equals("SI")) {
            index = 86;
         }
         break;
      case 2648:
         if (countryCode.equals("SK")) {
            index = 87;
         }
         break;
      case 2676:
         if (countryCode.equals("TH")) {
            index = 88;
         }
         break;
      case 2686:
         if (countryCode.equals("TR")) {
            index = 89;
         }
         break;
      case 2700:
         if (countryCode.equals("UA")) {
            index = 90;
         }
         break;
      // "US" is 85 * 31 + 83 = 2718 and becomes index 91, which the second switch maps to
      // flag_america. When tracing a flag, follow the index rather than the code or the country
      // name.
      case 2718:
         if (countryCode.equals("US")) {
            index = 91;
         }
         break;
      case 2724:
         if (countryCode.equals("UY")) {
            index = 92;
         }
         break;
      case 2725:
         if (countryCode.equals("UZ")) {
            index = 93;
         }
         break;
      case 2735:
         if (countryCode.equals("VE")) {
            index = 94;
         }
         break;
      case 2744:
         if (countryCode.equals("VN")) {
            index = 95;
         }
         break;
      // "ZA" is 90 * 31 + 65 = 2855, the highest label. As the last case it needs no break, but
      // adding a case after it requires adding a break here, or "ZA" would fall through into it.
      case 2855:
         if (countryCode.equals("ZA")) {
            index = 96;
         }
      }

      // The default branch below assigns this on every path, which satisfies Java's
      // definite-assignment rule. Without the default, the return would not compile.
      int resId;
      // Index to resource: each number from 0 to 96 is set once in the switch above and handled
      // once here. To add a flag, give the new code an unused index in the first switch and add a
      // matching case here. An index that is set above but missing here silently yields
      // flag_fastest.
      switch(index) {
      case 0:
         resId = R.mipmap.flag_andorra;
         break;
      case 1:
         resId = R.mipmap.flag_united_arab_emirates;
         break;
      case 2:
         resId = R.mipmap.flag_albania;
         break;
      case 3:
         resId = R.mipmap.flag_armenia;
         break;
      case 4:
         resId = R.mipmap.flag_argentina;
         break;
      case 5:
         resId = R.mipmap.flag_austria;
         break;
      case 6:
         resId = R.mipmap.flag_australia;
         break;
      case 7:
         resId = R.mipmap.flag_aruba;
         break;
      case 8:
         resId = R.mipmap.flag_bosnia;
         break;
      case 9:
         resId = R.mipmap.flag_bangladesh;
         break;
      case 10:
         resId = R.mipmap.flag_belgium;
         break;
      case 11:
         resId = R.mipmap.flag_bulgaria;
         break;
      case 12:
         resId = R.mipmap.flag_brunei;
         break;
      case 13:
         resId = R.mipmap.flag_brazil;
         break;
      case 14:
         resId = R.mipmap.flag_bahamas;
         break;
      case 15:
         resId = R.mipmap.flag_bhutan;
         break;
      case 16:
         resId = R.mipmap.flag_belarus;
         break;
      case 17:
         resId = R.mipmap.flag_canada;
         break;
      case 18:
         resId = R.mipmap.flag_switzerland;
         break;
      case 19:
         resId = R.mipmap.flag_chile;
         break;
      case 20:
         resId = R.mipmap.flag_china;
         break;
      // Index 21 is reached only from "CO" (67 * 31 + 79 = 2156) and resolves to flag_columbia.
      case 21:
         resId = R.mipmap.flag_columbia;
         break;
      case 22:
         resId = R.mipmap.flag_costarica;
         break;
      case 23:
         resId = R.mipmap.flag_cyprus;
         break;
      case 24:
         resId = R.mipmap.flag_czech_republic;
         break;
      case 25:
         resId = R.mipmap.flag_germany;
         break;
      case 26:
         resId = R.mipmap.flag_denmark;
         break;
      case 27:
         resId = R.mipmap.flag_algeria;
         break;
      case 28:
         resId = R.mipmap.flag_ecuador;
         break;
      case 29:
         resId = R.mipmap.flag_estonia;
         break;
      case 30:
         resId = R.mipmap.flag_egypt;
         break;
      case 31:
         resId = R.mipmap.flag_spain;
         break;
      case 32:
         resId = R.mipmap.flag_finland;
         break;
      case 33:
         resId = R.mipmap.flag_france;
         break;
      case 34:
         resId = R.mipmap.flag_united_kingdom;
         break;
      case 35:
         resId = R.mipmap.flag_georgia;
         break;
      case 36:
         resId = R.mipmap.flag_greece;
         break;
      case 37:
         // Index 37 comes from "GT" (71 * 31 + 84 = 2285). Indices follow the alphabetical order
         // of the codes, not the order of the resource names.
         resId = R.mipmap.flag_guatemala;
         break;
      case 38:
         resId = R.mipmap.flag_hongkong;
         break;
      case 39:
         resId = R.mipmap.flag_croatia;
         break;
      case 40:
         resId = R.mipmap.flag_hungary;
         break;
      case 41:
         resId = R.mipmap.flag_indonesia;
         break;
      case 42:
         resId = R.mipmap.flag_ireland;
         break;
      case 43:
         resId = R.mipmap.flag_israel;
         break;
      // Index 44 is "IM" (73 * 31 + 77 = 2340). Its neighbours "IL" and "IN" sit at 43 and 45
      // because the indices follow the order of the codes.
      case 44:
         resId = R.mipmap.flag_isleofman;
         break;
      case 45:
         resId = R.mipmap.flag_india;
         break;
      case 46:
         resId = R.mipmap.flag_iceland;
         break;
      case 47:
         resId = R.mipmap.flag_italy;
         break;
      case 48:
         resId = R.mipmap.flag_jersey;
         break;
      case 49:
         resId = R.mipmap.flag_japan;
         break;
      case 50:
         resId = R.mipmap.flag_kenya;
         break;
      case 51:
         resId = R.mipmap.flag_kyrgyzstan;
         break;
      case 52:
         resId = R.mipmap.flag_cambodia;
         break;
      case 53:
         // Index 53 comes only from "KR" (75 * 31 + 82 = 2407). No other Korean code is listed, so
         // "KP" returns the default.
         resId = R.mipmap.flag_koreasouth;
         break;
      case 54:
         resId = R.mipmap.flag_kazakhstan;
         break;
      case 55:
         resId = R.mipmap.flag_laos;
         break;
      case 56:
         resId = R.mipmap.flag_liechtenstein;
         break;
      // Index 57 is "LK" (76 * 31 + 75 = 2431), which maps to flag_sri_lanka.
      case 57:
         resId = R.mipmap.flag_sri_lanka;
         break;
      case 58:
         resId = R.mipmap.flag_lithuania;
         break;
      case 59:
         resId = R.mipmap.flag_luxembourg;
         break;
      case 60:
         resId = R.mipmap.flag_latvia;
         break;
      case 61:
         resId = R.mipmap.flag_monaco;
         break;
      case 62:
         resId = R.mipmap.flag_moldova;
         break;
      case 63:
         resId = R.mipmap.flag_montenegro;
         break;
      case 64:
         resId = R.mipmap.flag_macedonia;
         break;
      case 65:
         resId = R.mipmap.flag_myanmar;
         break;
      case 66:
         resId = R.mipmap.flag_mongolia;
         break;
      case 67:
         resId = R.mipmap.flag_macao;
         break;
      case 68:
         resId = R.mipmap.flag_malta;
         break;
      case 69:
         resId = R.mipmap.flag_mexico;
         break;
      case 70:
         resId = R.mipmap.flag_malaysia;
         break;
      case 71:
         resId = R.mipmap.flag_netherlands;
         break;
      case 72:
         resId = R.mipmap.flag_norway;
         break;
      case 73:
         resId = R.mipmap.flag_nepal;
         break;
      case 74:
         resId = R.mipmap.flag_new_zealand;
         break;
      case 75:
         resId = R.mipmap.flag_panama;
         break;
      case 76:
         resId = R.mipmap.flag_peru;
         break;
      case 77:
         resId = R.mipmap.flag_philippines;
         break;
      case 78:
         resId = R.mipmap.flag_pakistan;
         break;
      case 79:
         resId = R.mipmap.flag_poland;
         break;
      case 80:
         resId = R.mipmap.flag_portugal;
         break;
      case 81:
         resId = R.mipmap.flag_romania;
         break;
      case 82:
         resId = R.mipmap.flag_serbia;
         break;
      case 83:
         resId = R.mipmap.flag_russia;
         break;
      case 84:
         resId = R.mipmap.flag_sweden;
         break;
      case 85:
         resId = R.mipmap.flag_singapore;
         break;
      case 86:
         resId = R.mipmap.flag_slovenia;
         break;
      case 87:
         resId = R.mipmap.flag_slovakia;
         break;
      case 88:
         resId = R.mipmap.flag_thailand;
         break;
      case 89:
         resId = R.mipmap.flag_turkey;
         break;
      case 90:
         resId = R.mipmap.flag_ukraine;
         break;
      // Index 91 is "US". The resource name does not contain the code, so searching for "us" will
      // not find this line.
      case 91:
         resId = R.mipmap.flag_america;
         break;
      case 92:
         resId = R.mipmap.flag_uruguay;
         break;
      case 93:
         resId = R.mipmap.flag_uzbekistan;
         break;
      case 94:
         resId = R.mipmap.flag_venezuela;
         break;
      case 95:
         resId = R.mipmap.flag_vietnam;
         break;
      case 96:
         resId = R.mipmap.flag_south_africa;
         break;
      // Reached for index -1, meaning any input that matched no case above. Examples are unknown
      // codes, mixed case such as "Us" (85 * 31 + 115 = 2750, no label) and the empty string (hash
      // 0). Because of this branch, the method always returns some mipmap id instead of failing.
      default:
         resId = R.mipmap.flag_fastest;
      }

      // The result is an R.mipmap constant to hand to an image view or to Resources, not the image
      // itself.
      return resId;
   }

   static {
      // Runs once when the class is first initialised, so INSTANCE is set before any caller can
      // read it.
      INSTANCE = new FlagResolver();
   }
}
