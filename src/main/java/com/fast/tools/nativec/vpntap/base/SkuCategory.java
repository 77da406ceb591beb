/*
 * Holds the billing product ids as compile-time string constants; the annotation serves only as a
 * namespace for them.
 */
package com.fast.tools.nativec.vpntap.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @explain: 产品目录Key
 */
@Retention(RetentionPolicy.SOURCE)//注解仅存在于源码中，在class字节码文件中不包含
public @interface SkuCategory {
    /**
     * querySkuDetails requests all seven ids; a new id here is fetched only once it is also added
     * there.
     */
    String SKU_YEAR = "premium_year";
    String SKU_MONTH = "premium_month";
    /**
     * Trial plans have their own ids rather than being flags on the plain ones.
     */
    String SKU_MONTH_TRIAL = "premium_trial_month";
    String SKU_HALF_YEAR = "premium_6months";
    /**
     * The newer ids sit beside the older ones rather than replacing them.
     */
    String SKU_NEW_MONTH = "premium_monthly_new";
    String SKU_NEW_MONTH_TRIAL = "premium_trial_monthly_new";
    String SKU_NEW_YEAR = "premium_year_new";
}
