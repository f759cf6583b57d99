/*
 * Matches an application id against one fixed id per white-label build, and colours a field with
 * the brand colour resource. Every check hands a lower-case token to isBuild, which builds the
 * full id and compares it exactly, so the checks keep no state and can be called in any order.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.widget.EditText;

import com.taltator.soltic.vts.R;

/**
 * Tells the white-label builds apart by application id. The real ids are not known here: each
 * check matches "com.taltator.<its own name in lower case>.vts", e.g. isBrandC matches
 * "com.taltator.brandc.vts".
 */
public class BrandChecks {
    /**
     * Builds "com.taltator." + brand + ".vts" afresh on each call and compares with String.equals,
     * which is exact and case-sensitive: "com.taltator.BrandC.vts" or a trailing space gives
     * false. A null packageName also gives false rather than throwing, because equals is called on
     * the built string.
     */
    private static boolean isBuild(String brand, String packageName) {
        return ("com.taltator." + brand + ".vts").equals(packageName);
    }

    /** Gives the server-name field the brand's colour. */
    public static void applyBrandStyle(Activity activity, EditText field) {
        // Activity.getColor resolves the colour against this activity's theme, and passing a plain
        // int to setTextColor replaces any colour state list the layout gave the field, so
        // focused, disabled and normal states all show this one colour.
        field.setTextColor(activity.getColor(R.color.brand_color));
    }

    /**
     * The single-letter checks pass their letter in lower case, so isBrandB accepts exactly
     * "com.taltator.brandb.vts". Every check in this class builds a different string, so for any
     * package name at most one check returns true.
     */
    public static boolean isBrandB(String packageName) {
        return isBuild("brandb", packageName);
    }

    public static boolean isBrandC(String packageName) {
        return isBuild("brandc", packageName);
    }

    public static boolean isBrandD(String packageName) {
        return isBuild("brandd", packageName);
    }

    public static boolean isBrandE(String packageName) {
        return isBuild("brande", packageName);
    }

    public static boolean isBrandF(String packageName) {
        return isBuild("brandf", packageName);
    }

    public static boolean isBrandG(String packageName) {
        return isBuild("brandg", packageName);
    }

    public static boolean isBrandH(String packageName) {
        return isBuild("brandh", packageName);
    }

    public static boolean isBrandI(String packageName) {
        return isBuild("brandi", packageName);
    }

    public static boolean isBrandJ(String packageName) {
        return isBuild("brandj", packageName);
    }

    public static boolean isBrandN(String packageName) {
        return isBuild("brandn", packageName);
    }

    public static boolean isBrandO(String packageName) {
        return isBuild("brando", packageName);
    }

    public static boolean isBrandP(String packageName) {
        return isBuild("brandp", packageName);
    }

    public static boolean isBrandQ(String packageName) {
        return isBuild("brandq", packageName);
    }

    public static boolean isBrandR(String packageName) {
        return isBuild("brandr", packageName);
    }

    public static boolean isBrandS(String packageName) {
        return isBuild("brands", packageName);
    }

    public static boolean isBrandT(String packageName) {
        return isBuild("brandt", packageName);
    }

    public static boolean isBrandU(String packageName) {
        return isBuild("brandu", packageName);
    }

    public static boolean isBrandV(String packageName) {
        return isBuild("brandv", packageName);
    }

    public static boolean isBrandW(String packageName) {
        return isBuild("brandw", packageName);
    }

    public static boolean isBrandX(String packageName) {
        return isBuild("brandx", packageName);
    }

    public static boolean isBrandY(String packageName) {
        return isBuild("brandy", packageName);
    }

    public static boolean isBrandZ(String packageName) {
        return isBuild("brandz", packageName);
    }

    /**
     * Two-letter brands use both letters, so isBrandAa tests "com.taltator.brandaa.vts"; the
     * whole-string comparison keeps this apart from ids that only start the same way.
     */
    public static boolean isBrandAa(String packageName) {
        return isBuild("brandaa", packageName);
    }

    public static boolean isBrandAb(String packageName) {
        return isBuild("brandab", packageName);
    }

    /**
     * isBrandAc ("brandac") and isBrandACode ("brandacode") are different ids:
     * "com.taltator.brandacode.vts" gives false here and true there.
     */
    public static boolean isBrandAc(String packageName) {
        return isBuild("brandac", packageName);
    }

    public static boolean isBrandAd(String packageName) {
        return isBuild("brandad", packageName);
    }

    public static boolean isBrandAe(String packageName) {
        return isBuild("brandae", packageName);
    }

    public static boolean isBrandAf(String packageName) {
        return isBuild("brandaf", packageName);
    }

    public static boolean isBrandAg(String packageName) {
        return isBuild("brandag", packageName);
    }

    public static boolean isBrandAh(String packageName) {
        return isBuild("brandah", packageName);
    }

    public static boolean isBrandAi(String packageName) {
        return isBuild("brandai", packageName);
    }

    public static boolean isBrandAj(String packageName) {
        return isBuild("brandaj", packageName);
    }

    public static boolean isBrandAk(String packageName) {
        return isBuild("brandak", packageName);
    }

    public static boolean isBrandAl(String packageName) {
        return isBuild("brandal", packageName);
    }

    /**
     * The Code checks fold "code" into the token, so isBrandACode tests
     * "com.taltator.brandacode.vts", as BrandChecksTest asserts; isBrandC still gives false for
     * "com.taltator.brandccode.vts", which only isBrandCCode accepts.
     */
    public static boolean isBrandACode(String packageName) {
        return isBuild("brandacode", packageName);
    }

    public static boolean isBrandBCode(String packageName) {
        return isBuild("brandbcode", packageName);
    }

    public static boolean isBrandCCode(String packageName) {
        return isBuild("brandccode", packageName);
    }

    public static boolean isBrandDCode(String packageName) {
        return isBuild("branddcode", packageName);
    }

    public static boolean isBrandECode(String packageName) {
        return isBuild("brandecode", packageName);
    }

    public static boolean isBrandFCode(String packageName) {
        return isBuild("brandfcode", packageName);
    }

    public static boolean isBrandGCode(String packageName) {
        return isBuild("brandgcode", packageName);
    }

    public static boolean isBrandHCode(String packageName) {
        return isBuild("brandhcode", packageName);
    }

    public static boolean isBrandICode(String packageName) {
        return isBuild("brandicode", packageName);
    }

    public static boolean isBrandJCode(String packageName) {
        return isBuild("brandjcode", packageName);
    }

    public static boolean isBrandKCode(String packageName) {
        return isBuild("brandkcode", packageName);
    }

    public static boolean isBrandLCode(String packageName) {
        return isBuild("brandlcode", packageName);
    }

    public static boolean isBrandMCode(String packageName) {
        return isBuild("brandmcode", packageName);
    }

    public static boolean isBrandNCode(String packageName) {
        return isBuild("brandncode", packageName);
    }

    public static boolean isBrandOCode(String packageName) {
        return isBuild("brandocode", packageName);
    }

    public static boolean isBrandPCode(String packageName) {
        return isBuild("brandpcode", packageName);
    }

    public static boolean isBrandQCode(String packageName) {
        return isBuild("brandqcode", packageName);
    }

    public static boolean isBrandRCode(String packageName) {
        return isBuild("brandrcode", packageName);
    }

    /**
     * isBrandS and isBrandSCode differ only by the suffix, and the full ids
     * "com.taltator.brands.vts" and "com.taltator.brandscode.vts" are unequal, so each of those
     * builds answers true to exactly one of the two.
     */
    public static boolean isBrandSCode(String packageName) {
        return isBuild("brandscode", packageName);
    }

    public static boolean isBrandTCode(String packageName) {
        return isBuild("brandtcode", packageName);
    }

    public static boolean isBrandUCode(String packageName) {
        return isBuild("branducode", packageName);
    }

    public static boolean isBrandVCode(String packageName) {
        return isBuild("brandvcode", packageName);
    }

    public static boolean isBrandWCode(String packageName) {
        return isBuild("brandwcode", packageName);
    }

    public static boolean isBrandXCode(String packageName) {
        return isBuild("brandxcode", packageName);
    }

    public static boolean isBrandYCode(String packageName) {
        return isBuild("brandycode", packageName);
    }

    /**
     * A new brand needs a new method whose lower-case token differs from every token above; a
     * repeated token would make two checks accept the same id.
     */
    public static boolean isBrandZCode(String packageName) {
        return isBuild("brandzcode", packageName);
    }
}
