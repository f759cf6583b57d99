/*
 * Checks that a brand check accepts its own exact id, including a Code variant, and rejects
 * another brand's id and the app's own id.
 */
package com.taltator.flitrack.vts.extra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrandChecksTest {
    @Test
    public void eachCheckMatchesOnlyItsOwnBuild() {
        assertTrue(BrandChecks.isBrandC("com.taltator.brandc.vts"));
        assertTrue(BrandChecks.isBrandACode("com.taltator.brandacode.vts"));
        assertFalse(BrandChecks.isBrandC("com.taltator.brandd.vts"));
        assertFalse(BrandChecks.isBrandC("com.taltator.soltic.vts"));
    }
}
