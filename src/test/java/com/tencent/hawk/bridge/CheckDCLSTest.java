/*
 * Pins the device-class rules. judgeDeviceClass returns the lower of the RAM tier and the GPU
 * tier, and judgeRam depends only on RAM size. judgeGpu picks a tier from the renderer string by
 * vendor family and model number, giving QL_Low for anything unrecognised or null.
 */
package com.tencent.hawk.bridge;

import static com.tencent.hawk.bridge.CheckDCLS.QL_High;
import static com.tencent.hawk.bridge.CheckDCLS.QL_Low;
import static com.tencent.hawk.bridge.CheckDCLS.QL_Middle;
import static com.tencent.hawk.bridge.CheckDCLS.judgeGpu;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheckDCLSTest {

    @Test
    public void deviceClassIsTheLowerOfTheRamAndGpuTiers() {
        // 3000 MB RAM is Middle and Adreno 640 is High, so Middle. 8192 MB with Mali-T604 drops to
        // Low through the GPU. 3500 MB with Mali-G76 is High on both, even with 4 cores at 1800.
        assertEquals(QL_Middle, CheckDCLS.judgeDeviceClass(3000, 8, 2400, "Adreno (TM) 640"));
        assertEquals(QL_Low, CheckDCLS.judgeDeviceClass(8192, 8, 2800, "Mali-T604"));
        assertEquals(QL_High, CheckDCLS.judgeDeviceClass(3500, 4, 1800, "Mali-G76"));
    }

    @Test
    public void ramTierHangsOnRamSizeOnly() {
        // The thresholds are: below 2499 Low, 2499 to 3499 Middle, 3500 and up High. The second
        // and third arguments never change the result here.
        assertEquals(QL_Low, CheckDCLS.judgeRam(2498, 16, 3000));
        assertEquals(QL_Middle, CheckDCLS.judgeRam(2499, 1, 1));
        assertEquals(QL_Middle, CheckDCLS.judgeRam(3499, 16, 3000));
        assertEquals(QL_High, CheckDCLS.judgeRam(3500, 1, 1));
    }

    @Test
    public void adrenoTierByModelNumber() {
        assertEquals(QL_High, judgeGpu("Adreno (TM) 640"));
        assertEquals(QL_High, judgeGpu("Adreno (TM) 530"));
        // The tiers are not monotonic across series: 512 is Middle and 505 Low, while 430 is High
        // and 420 Middle. So the tier depends on the series digit and on the model within it.
        assertEquals(QL_Middle, judgeGpu("Adreno (TM) 512"));
        assertEquals(QL_Low, judgeGpu("Adreno (TM) 505"));
        assertEquals(QL_High, judgeGpu("Adreno (TM) 430"));
        assertEquals(QL_Middle, judgeGpu("Adreno (TM) 420"));
        assertEquals(QL_Middle, judgeGpu("Adreno (TM) 330"));
        assertEquals(QL_Low, judgeGpu("Adreno (TM) 320"));
        assertEquals(QL_Low, judgeGpu("Adreno (TM) 225"));
        // A bare vendor name with no number falls to Low.
        assertEquals(QL_Low, judgeGpu("Adreno"));
    }

    @Test
    public void powerVrTierBySeriesAndNumber() {
        // SGX parts are Low whatever their number. Rogue tiers follow prefix and number: G6200 is
        // Low, G6430 and GX6250 are Middle, and GX6650, GE8320 and GT7600 are High. A prefix with
        // no digits is Low.
        assertEquals(QL_Low, judgeGpu("PowerVR SGX 544MP"));
        assertEquals(QL_Low, judgeGpu("Imagination PowerVR SGX540"));
        assertEquals(QL_Low, judgeGpu("PowerVR Rogue G6200"));
        assertEquals(QL_Middle, judgeGpu("PowerVR Rogue G6430"));
        assertEquals(QL_Middle, judgeGpu("PowerVR Rogue GX6250"));
        assertEquals(QL_High, judgeGpu("PowerVR Rogue GX6650"));
        assertEquals(QL_High, judgeGpu("PowerVR Rogue GE8320"));
        assertEquals(QL_High, judgeGpu("PowerVR Rogue GT7600"));
        assertEquals(QL_Low, judgeGpu("PowerVR Rogue Gx"));
    }

    @Test
    public void maliTierBySeriesAndNumber() {
        assertEquals(QL_High, judgeGpu("Mali-G76"));
        // A trailing core count such as MP8, or a vendor prefix, does not change the tier.
        assertEquals(QL_High, judgeGpu("Mali-T760 MP8"));
        assertEquals(QL_High, judgeGpu("ARM Mali-T880"));
        assertEquals(QL_Middle, judgeGpu("Mali-T628 MP6"));
        assertEquals(QL_Low, judgeGpu("Mali-T624"));
        assertEquals(QL_Low, judgeGpu("Mali-400 MP"));
    }

    @Test
    public void tegraVivanteAndUnknownTiers() {
        // Tegra K1 and X1 are High, Tegra 5 is Middle, and Tegra 4 or bare Tegra are Low. Vivante
        // and unlisted vendors are Low.
        assertEquals(QL_High, judgeGpu("NVIDIA Tegra K1"));
        assertEquals(QL_High, judgeGpu("NVIDIA Tegra X1"));
        assertEquals(QL_Middle, judgeGpu("Tegra 5"));
        assertEquals(QL_Low, judgeGpu("NVIDIA Tegra 4"));
        assertEquals(QL_Low, judgeGpu("NVIDIA Tegra"));
        assertEquals(QL_Low, judgeGpu("Vivante GC7000UL"));
        assertEquals(QL_Low, judgeGpu("Intel HD Graphics"));
        assertEquals(QL_Low, judgeGpu(null));
    }
}
