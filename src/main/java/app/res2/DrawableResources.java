/*
 * Declares drawable resource identifiers as static final int constants, mostly flag_ names plus a
 * server icon and two switch icons, sorted by name in ASCII order with underscore before letters.
 * Being compile-time constants, their values are copied into code that uses them when it is
 * compiled, so a changed value only takes effect once that code is rebuilt.
 */
package app.res2;

public final class DrawableResources {
    /**
     * The 196 flag_ constants run without gaps, one apart, from this value up to flag_vietnam's
     * 2131558603.
     */
    public static final int flag_afghanistan = 2131558408;
    public static final int flag_alandislands = 2131558409;
    public static final int flag_albania = 2131558410;
    public static final int flag_algeria = 2131558411;
    public static final int flag_america = 2131558412;
    public static final int flag_americansamoa = 2131558413;
    public static final int flag_andorra = 2131558414;
    public static final int flag_angola = 2131558415;
    public static final int flag_anguilla = 2131558416;
    public static final int flag_antarctica = 2131558417;
    public static final int flag_argentina = 2131558418;
    public static final int flag_armenia = 2131558419;
    public static final int flag_aruba = 2131558420;
    public static final int flag_australia = 2131558421;
    public static final int flag_austria = 2131558422;
    public static final int flag_azerbaijan = 2131558423;
    public static final int flag_bahamas = 2131558424;
    public static final int flag_bahrain = 2131558425;
    public static final int flag_bangladesh = 2131558426;
    public static final int flag_barbados = 2131558427;
    public static final int flag_belarus = 2131558428;
    public static final int flag_belgium = 2131558429;
    public static final int flag_belize = 2131558430;
    public static final int flag_benin = 2131558431;
    public static final int flag_bermuda = 2131558432;
    public static final int flag_bhutan = 2131558433;
    public static final int flag_bolivia = 2131558434;
    public static final int flag_bosnia = 2131558435;
    public static final int flag_botswana = 2131558436;
    public static final int flag_bouvetisland = 2131558437;
    public static final int flag_brazil = 2131558438;
    /**
     * flag_brunei and flag_bruneidarussalam are separate constants with their own values, not
     * aliases; changing one leaves the other as it is.
     */
    public static final int flag_brunei = 2131558439;
    public static final int flag_bruneidarussalam = 2131558440;
    public static final int flag_bulgaria = 2131558441;
    public static final int flag_burkinafaso = 2131558442;
    public static final int flag_burundi = 2131558443;
    public static final int flag_cambodia = 2131558444;
    public static final int flag_cameroon = 2131558445;
    public static final int flag_canada = 2131558446;
    public static final int flag_capverde = 2131558447;
    public static final int flag_caymanislands = 2131558448;
    public static final int flag_chad = 2131558449;
    public static final int flag_chile = 2131558450;
    public static final int flag_china = 2131558451;
    public static final int flag_christmasisland = 2131558452;
    /**
     * flag_colombia and flag_columbia differ by one letter and hold different values, so the exact
     * spelling decides which id is used.
     */
    public static final int flag_colombia = 2131558453;
    public static final int flag_columbia = 2131558454;
    public static final int flag_comoros = 2131558455;
    public static final int flag_congobrazzaville = 2131558456;
    public static final int flag_congokinshasa = 2131558457;
    public static final int flag_cookislands = 2131558458;
    public static final int flag_costarica = 2131558459;
    public static final int flag_croatia = 2131558460;
    public static final int flag_ctedivoire = 2131558461;
    public static final int flag_cuba = 2131558462;
    public static final int flag_curaao = 2131558463;
    public static final int flag_cyprus = 2131558464;
    /**
     * flag_czech_republic and flag_czechrepublic each have their own value; the underscore
     * spelling sorts first because underscore comes before letters in ASCII.
     */
    public static final int flag_czech_republic = 2131558465;
    public static final int flag_czechrepublic = 2131558466;
    public static final int flag_denmark = 2131558467;
    public static final int flag_djibouti = 2131558468;
    public static final int flag_dominica = 2131558469;
    public static final int flag_ecuador = 2131558470;
    public static final int flag_egypt = 2131558471;
    public static final int flag_elsalvador = 2131558472;
    /**
     * flag_england, flag_northernireland and flag_united_kingdom are three distinct constants with
     * three distinct values.
     */
    public static final int flag_england = 2131558473;
    public static final int flag_equatorialguinea = 2131558474;
    public static final int flag_eritrea = 2131558475;
    public static final int flag_estonia = 2131558476;
    public static final int flag_ethiopia = 2131558477;
    public static final int flag_faroeislands = 2131558478;
    /**
     * flag_fastest sits in the flag sequence in name order, so its value follows flag_faroeislands
     * and precedes flag_fiji like any other entry.
     */
    public static final int flag_fastest = 2131558479;
    public static final int flag_fiji = 2131558480;
    public static final int flag_finland = 2131558481;
    public static final int flag_france = 2131558482;
    public static final int flag_frenchguiana = 2131558483;
    public static final int flag_frenchpolynesia = 2131558484;
    public static final int flag_gabon = 2131558485;
    public static final int flag_gambia = 2131558486;
    public static final int flag_georgia = 2131558487;
    public static final int flag_germany = 2131558488;
    public static final int flag_ghana = 2131558489;
    public static final int flag_gibraltar = 2131558490;
    public static final int flag_greece = 2131558491;
    public static final int flag_greenland = 2131558492;
    public static final int flag_grenada = 2131558493;
    public static final int flag_guam = 2131558494;
    public static final int flag_guatemala = 2131558495;
    public static final int flag_guernsey = 2131558496;
    public static final int flag_guinea = 2131558497;
    public static final int flag_guineabissau = 2131558498;
    public static final int flag_guyana = 2131558499;
    public static final int flag_haiti = 2131558500;
    public static final int flag_honduras = 2131558501;
    public static final int flag_hongkong = 2131558502;
    public static final int flag_hungary = 2131558503;
    public static final int flag_iceland = 2131558504;
    public static final int flag_india = 2131558505;
    public static final int flag_indonesia = 2131558506;
    public static final int flag_iraq = 2131558507;
    public static final int flag_ireland = 2131558508;
    public static final int flag_isleofman = 2131558509;
    public static final int flag_israel = 2131558510;
    public static final int flag_italy = 2131558511;
    public static final int flag_jamaica = 2131558512;
    public static final int flag_japan = 2131558513;
    public static final int flag_jersey = 2131558514;
    public static final int flag_jordan = 2131558515;
    public static final int flag_kazakhstan = 2131558516;
    public static final int flag_kenya = 2131558517;
    public static final int flag_kiribati = 2131558518;
    public static final int flag_koreanorth = 2131558519;
    public static final int flag_koreasouth = 2131558520;
    public static final int flag_kosovo = 2131558521;
    public static final int flag_kuwait = 2131558522;
    public static final int flag_kyrgyzstan = 2131558523;
    /**
     * flag_laos and flag_laospdr are two constants with two values; neither refers to the other.
     */
    public static final int flag_laos = 2131558524;
    public static final int flag_laospdr = 2131558525;
    public static final int flag_latvia = 2131558526;
    public static final int flag_lebanon = 2131558527;
    public static final int flag_lesotho = 2131558528;
    public static final int flag_liberia = 2131558529;
    public static final int flag_libya = 2131558530;
    public static final int flag_liechtenstein = 2131558531;
    public static final int flag_lithuania = 2131558532;
    public static final int flag_luxembourg = 2131558533;
    /**
     * flag_macao and flag_macaosarchina, like flag_macedonia and flag_macedoniarepublic below, are
     * separate constants with consecutive but different values.
     */
    public static final int flag_macao = 2131558534;
    public static final int flag_macaosarchina = 2131558535;
    public static final int flag_macedonia = 2131558536;
    public static final int flag_macedoniarepublic = 2131558537;
    public static final int flag_madagascar = 2131558538;
    public static final int flag_malawi = 2131558539;
    public static final int flag_malaysia = 2131558540;
    public static final int flag_maldives = 2131558541;
    public static final int flag_mali = 2131558542;
    public static final int flag_malta = 2131558543;
    public static final int flag_marshallislands = 2131558544;
    public static final int flag_martinique = 2131558545;
    public static final int flag_mauritania = 2131558546;
    public static final int flag_mauritius = 2131558547;
    public static final int flag_mayotte = 2131558548;
    public static final int flag_mexico = 2131558549;
    public static final int flag_moldova = 2131558550;
    public static final int flag_monaco = 2131558551;
    public static final int flag_mongolia = 2131558552;
    public static final int flag_montenegro = 2131558553;
    public static final int flag_montserrat = 2131558554;
    public static final int flag_morocco = 2131558555;
    public static final int flag_mozambique = 2131558556;
    public static final int flag_myanmar = 2131558557;
    public static final int flag_nauru = 2131558558;
    public static final int flag_nepal = 2131558559;
    public static final int flag_netherlands = 2131558560;
    public static final int flag_netherlandsantilles = 2131558561;
    /**
     * flag_new_zealand and flag_newzealand are not adjacent because flag_newcaledonia sorts
     * between them; each keeps its own value.
     */
    public static final int flag_new_zealand = 2131558562;
    public static final int flag_newcaledonia = 2131558563;
    public static final int flag_newzealand = 2131558564;
    public static final int flag_nicaragua = 2131558565;
    public static final int flag_niger = 2131558566;
    public static final int flag_nigeria = 2131558567;
    public static final int flag_niue = 2131558568;
    public static final int flag_norfolkisland = 2131558569;
    public static final int flag_northernireland = 2131558570;
    public static final int flag_norway = 2131558571;
    public static final int flag_oman = 2131558572;
    public static final int flag_pakistan = 2131558573;
    public static final int flag_palau = 2131558574;
    public static final int flag_panama = 2131558575;
    public static final int flag_papuanewguinea = 2131558576;
    public static final int flag_paraguay = 2131558577;
    public static final int flag_peru = 2131558578;
    public static final int flag_philippines = 2131558579;
    public static final int flag_pitcairn = 2131558580;
    public static final int flag_poland = 2131558581;
    public static final int flag_portugal = 2131558582;
    public static final int flag_puertorico = 2131558583;
    public static final int flag_romania = 2131558584;
    public static final int flag_russia = 2131558585;
    public static final int flag_serbia = 2131558586;
    public static final int flag_singapore = 2131558587;
    public static final int flag_slovakia = 2131558588;
    public static final int flag_slovenia = 2131558589;
    public static final int flag_south_africa = 2131558590;
    public static final int flag_spain = 2131558591;
    public static final int flag_sri_lanka = 2131558592;
    public static final int flag_sweden = 2131558593;
    public static final int flag_switzerland = 2131558594;
    public static final int flag_thailand = 2131558595;
    public static final int flag_turkey = 2131558596;
    public static final int flag_ukraine = 2131558597;
    public static final int flag_united_arab_emirates = 2131558598;
    public static final int flag_united_kingdom = 2131558599;
    public static final int flag_uruguay = 2131558600;
    public static final int flag_uzbekistan = 2131558601;
    public static final int flag_venezuela = 2131558602;
    public static final int flag_vietnam = 2131558603;
    /**
     * The value jumps by three after flag_vietnam, from 2131558603 to 2131558606, so the two
     * values between them are not declared in this class.
     */
    public static final int ic_server_active = 2131558606;
    /**
     * Another jump, from 2131558606 to 2131558613; the two switch icons below are consecutive with
     * each other.
     */
    public static final int notify_switch_off = 2131558613;
    public static final int notify_switch_on = 2131558614;
}
