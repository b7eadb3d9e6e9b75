/*
 * Converts colors between packed ARGB ints and a CAM16-style appearance model that stores hue,
 * chroma, lightness J and the derived J*, a* and b* coordinates. fromArgb linearizes each sRGB
 * channel and maps it through DensityUtils matrices to XYZ and then to cone responses. It adapts
 * and compresses those responses under ViewingConditions.DEFAULT and derives hue, J and chroma
 * from them. fromJch skips the color math and only derives the UCS values from the J, chroma and
 * hue it is given. toArgb runs the forward steps backwards under the viewing conditions passed in
 * and hands the resulting XYZ to JoinCallback.xyzToArgb, so a round trip lines up only when those
 * conditions are DEFAULT.
 */
package color;

import android.graphics.Color;

import androidx.annotation.NonNull;

import callback.JoinCallback;

import util.DensityUtils;

public final class CamColor {
    /**
     * Hue angle in degrees; fromArgb keeps it in [0, 360), while fromJch stores whatever it is
     * given.
     */
    public final float hue;
    public final float chroma;
    /**
     * toArgb reads only hue, chroma and j; jstar, astar and bstar are derived values that it never
     * reads back.
     */
    public final float j;
    public final float jstar;
    public final float astar;
    public final float bstar;

    public CamColor(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    @NonNull
    public static CamColor fromArgb(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float red = DensityUtils.linearize(Color.red(argb));
        float green = DensityUtils.linearize(Color.green(argb));
        float blue = DensityUtils.linearize(Color.blue(argb));
        // Linear RGB to XYZ
        float[][] rgbToXyz = DensityUtils.RGB_TO_XYZ;
        float x = rgbToXyz[0][0] * red + rgbToXyz[0][1] * green + rgbToXyz[0][2] * blue;
        float y = rgbToXyz[1][0] * red + rgbToXyz[1][1] * green + rgbToXyz[1][2] * blue;
        float z = red * rgbToXyz[2][0] + green * rgbToXyz[2][1] + blue * rgbToXyz[2][2];
        // XYZ to cone responses
        float[][] xyzToCam = DensityUtils.CAM16_M;
        float rT = xyzToCam[0][0] * x + xyzToCam[0][1] * y + xyzToCam[0][2] * z;
        float gT = xyzToCam[1][0] * x + xyzToCam[1][1] * y + xyzToCam[1][2] * z;
        float bT = x * xyzToCam[2][0] + y * xyzToCam[2][1] + z * xyzToCam[2][2];
        // Chromatic adaptation
        float[] whitePoint = viewingConditions.whitePoint;
        float rD = whitePoint[0] * rT;
        float gD = whitePoint[1] * gT;
        float bD = whitePoint[2] * bT;
        float fl = viewingConditions.fl;
        // Each adapted channel is scaled by fl/100 and its absolute value is raised to 0.42. The
        // next three lines apply 400x/(x + 27.13) and restore the sign with signum, so zero stays
        // zero and large responses approach ±400.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        // Opponent color dimensions
        float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float b = (float) (rA + gA - bA * 2.0) / 9.0F;
        float gA20 = gA * 20.0F;
        float u = (21.0F * bA + (rA * 20.0F + gA20)) / 20.0F;
        float p2 = (rA * 40.0F + gA20 + bA) / 20.0F;
        // atan2 yields −180 to 180 degrees, so a negative angle is wrapped; for example −30
        // becomes 330. The upper branch guards against a result rounded to 360.
        float hue = (float) Math.atan2(b, a) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        float ac = p2 * viewingConditions.nbb;
        float aw = viewingConditions.aw;
        float c = viewingConditions.c;
        // J = 100·(A/aw)^(c·z), so an achromatic response equal to the white's aw gives J = 100
        // and a zero response gives 0.
        float j = (float) Math.pow(ac / aw, viewingConditions.z * c) * 100.0F;
        Math.sqrt(j / 100.0F);
        float awPlusFour = aw + 4.0F;
        float huePrime = hue < 20.14 ? 360.0F + hue : hue;
        // The eccentricity term (cos(h + 2 rad) + 3.8)/4 is scaled by the nc and ncb factors and
        // by the a/b magnitude, then divided by u + 0.305 to give t.
        float t = (float) (Math.cos(huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.nc * viewingConditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma is alpha·sqrt(J/100), so at J = 25 it is half of alpha.
        float chroma = (float) Math.sqrt(j / 100.0) * alpha;
        float m = viewingConditions.flRoot * chroma;
        Math.sqrt(alpha * c / awPlusFour);
        // M* = ln(1 + 0.0228M)/0.0228, where 43.85965 is 1/0.0228; a* and b* are M* projected onto
        // the hue angle.
        float mstar = (float) Math.log(m * 0.0228F + 1.0F) * 43.85965F;
        float astar = (float) Math.cos(hueRadians) * mstar;
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new CamColor(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Builds an instance straight from J, chroma and hue without checking that they are reachable
     * in RGB; only jstar, astar and bstar are computed, using the DEFAULT flRoot.
     */
    @NonNull
    public static CamColor fromJch(float j, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float awPlusFour = viewingConditions.aw + 4.0F;
        float m = viewingConditions.flRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * viewingConditions.c / awPlusFour);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new CamColor(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Inverts the forward model under the given conditions. A zero chroma or zero J sets alpha to
     * 0 instead of dividing by sqrt(0), which leaves the opponent values a and b at 0.
     */
    public final int toArgb(@NonNull ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float j = this.j;
        float alpha;
        if (chroma != 0.0 && j != 0.0) {
            alpha = chroma / (float) Math.sqrt(j / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Undoes the alpha step of fromArgb: t = (alpha / (1.64 − 0.29^n)^0.73)^(1/0.9).
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112);
        double hueRadians = this.hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Undoes the J formula: A = aw·(J/100)^(1/(c·z)), and p2 then divides nbb back out.
        float ac = viewingConditions.aw * (float) Math.pow(j / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float p1 = eHue * 3846.1538F * viewingConditions.nc * viewingConditions.ncb;
        float p2 = ac / viewingConditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma is the opponent magnitude solved from t, p1 and p2; a and b are gamma along the
        // cosine and sine of the hue.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0F;
        // These three combinations invert the opponent and achromatic equations to recover the
        // compressed cone responses.
        float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;
        // Undo the adapted response compression
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float scale = 100.0F / viewingConditions.fl;
        float rC = Math.signum(rA) * scale * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * scale * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * scale * (float) Math.pow(bCBase, 2.380952380952381);
        float[] whitePoint = viewingConditions.whitePoint;
        // Dividing by the white point undoes chromatic adaptation before the inverse CAM16 matrix
        // produces XYZ.
        float rF = rC / whitePoint[0];
        float gF = gC / whitePoint[1];
        float bF = bC / whitePoint[2];
        float[][] camToXyz = DensityUtils.CAM16_M_INVERSE;
        float x = camToXyz[0][0] * rF + camToXyz[0][1] * gF + camToXyz[0][2] * bF;
        float y = camToXyz[1][0] * rF + camToXyz[1][1] * gF + camToXyz[1][2] * bF;
        float z = rF * camToXyz[2][0] + gF * camToXyz[2][1] + bF * camToXyz[2][2];
        return JoinCallback.xyzToArgb(x, y, z);
    }
}
