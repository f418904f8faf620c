// Stand-in for the practice's backend: the WHO child growth reference curves.
package stubs.backend;

/**
 * Reference curves from the WHO Child Growth Standards (2006, birth to 5 years) and the WHO
 * Growth Reference (2007, 5 to 19 years), as their LMS parameters at anchor ages (months);
 * months in between are interpolated linearly. The value at z is M (1 + L S z)^(1/L).
 */
final class GrowthStandard {

    private final double[][] anchors; // {month, L, M, S}

    private GrowthStandard(double[][] anchors) {
        this.anchors = anchors;
    }

    static GrowthStandard height(boolean male) {
        return male ? HEIGHT_BOYS : HEIGHT_GIRLS;
    }

    static GrowthStandard weight(boolean male) {
        return male ? WEIGHT_BOYS : WEIGHT_GIRLS;
    }

    static GrowthStandard head(boolean male) {
        return male ? HEAD_BOYS : HEAD_GIRLS;
    }

    /** The curve's value at month for z standard deviations. */
    double at(int month, double z) {
        double[] a = anchors[0];
        double[] b = anchors[anchors.length - 1];
        for (int i = 0; i + 1 < anchors.length; i++) {
            if (month >= anchors[i][0] && month <= anchors[i + 1][0]) {
                a = anchors[i];
                b = anchors[i + 1];
                break;
            }
        }
        double t = b[0] == a[0] ? 0 : (month - a[0]) / (b[0] - a[0]);
        double l = a[1] + t * (b[1] - a[1]);
        double m = a[2] + t * (b[2] - a[2]);
        double s = a[3] + t * (b[3] - a[3]);
        return Math.abs(l) < 1e-6 ? m * Math.exp(s * z) : m * Math.pow(1 + l * s * z, 1 / l);
    }

    /**
     * Both height tables stop at 216 months (18 years), while the WHO 2007 reference runs to 19
     * years (228 months), so in at() a month above 216 matches no pair of anchors.
     */
    private static final GrowthStandard HEIGHT_BOYS = new GrowthStandard(new double[][]{
            {0, 1, 49.9, .0380}, {1, 1, 54.7, .0356}, {2, 1, 58.4, .0351}, {3, 1, 61.4, .0350}, {4, 1, 63.9, .0347},
            {6, 1, 67.6, .0342}, {9, 1, 72.0, .0337}, {12, 1, 75.7, .0334}, {18, 1, 82.3, .0347}, {24, 1, 87.8, .0358},
            {36, 1, 96.1, .0378}, {48, 1, 103.3, .0395}, {60, 1, 110.0, .0407}, {72, 1, 116.0, .0415},
            {84, 1, 121.7, .0421}, {96, 1, 127.3, .0427}, {108, 1, 132.6, .0433}, {120, 1, 137.8, .0440},
            {132, 1, 143.1, .0448}, {144, 1, 149.1, .0458}, {156, 1, 156.0, .0460}, {168, 1, 163.2, .0452},
            {180, 1, 169.0, .0435}, {192, 1, 172.9, .0420}, {204, 1, 175.2, .0410}, {216, 1, 176.1, .0405}});
    private static final GrowthStandard HEIGHT_GIRLS = new GrowthStandard(new double[][]{
            {0, 1, 49.1, .0379}, {1, 1, 53.7, .0364}, {2, 1, 57.1, .0357}, {3, 1, 59.8, .0352}, {4, 1, 62.1, .0350},
            {6, 1, 65.7, .0348}, {9, 1, 70.1, .0345}, {12, 1, 74.0, .0346}, {18, 1, 80.7, .0360}, {24, 1, 86.4, .0371},
            {36, 1, 95.1, .0392}, {48, 1, 102.7, .0410}, {60, 1, 109.4, .0420}, {72, 1, 115.1, .0427},
            {84, 1, 120.8, .0433}, {96, 1, 126.6, .0440}, {108, 1, 132.5, .0447}, {120, 1, 138.6, .0451},
            {132, 1, 144.0, .0450}, {144, 1, 151.2, .0437}, {156, 1, 156.4, .0413}, {168, 1, 159.8, .0396},
            {180, 1, 161.7, .0389}, {192, 1, 162.5, .0386}, {204, 1, 162.9, .0385}, {216, 1, 163.1, .0385}});
    private static final GrowthStandard WEIGHT_BOYS = new GrowthStandard(new double[][]{
            {0, .3487, 3.35, .1464}, {1, .2297, 4.47, .1340}, {2, .1970, 5.57, .1239}, {3, .1738, 6.38, .1173},
            {4, .1553, 7.00, .1132}, {6, .1257, 7.93, .1090}, {9, .0917, 8.90, .1071}, {12, .0644, 9.65, .1070},
            {18, .0197, 10.94, .1084}, {24, -.0137, 12.15, .1106}, {36, -.0612, 14.34, .1155}, {48, -.1193, 16.34, .1210},
            {60, -.1600, 18.33, .1264}, {72, -.3500, 20.50, .1350}, {84, -.5500, 22.90, .1440}, {96, -.7200, 25.40, .1540},
            {108, -.8600, 28.10, .1640}, {120, -.9800, 31.20, .1730}});
    private static final GrowthStandard WEIGHT_GIRLS = new GrowthStandard(new double[][]{
            {0, .3809, 3.23, .1417}, {1, .1714, 4.19, .1372}, {2, .0962, 5.13, .1310}, {3, .0402, 5.85, .1271},
            {4, -.0050, 6.42, .1247}, {6, -.0756, 7.30, .1224}, {9, -.1391, 8.20, .1218}, {12, -.1872, 8.95, .1223},
            {18, -.2444, 10.23, .1245}, {24, -.2767, 11.48, .1269}, {36, -.3000, 13.85, .1330}, {48, -.3200, 16.07, .1396},
            {60, -.3300, 18.21, .1450}, {72, -.4500, 20.20, .1520}, {84, -.6000, 22.40, .1610}, {96, -.7400, 25.00, .1710},
            {108, -.8600, 28.20, .1800}, {120, -.9500, 31.90, .1870}});
    private static final GrowthStandard HEAD_BOYS = new GrowthStandard(new double[][]{
            {0, 1, 34.46, .0369}, {1, 1, 37.28, .0332}, {2, 1, 39.13, .0317}, {3, 1, 40.51, .0309}, {4, 1, 41.63, .0304},
            {6, 1, 43.30, .0298}, {9, 1, 44.98, .0294}, {12, 1, 46.07, .0291}, {18, 1, 47.44, .0288}, {24, 1, 48.25, .0287},
            {36, 1, 49.48, .0285}, {48, 1, 50.28, .0284}, {60, 1, 50.82, .0283}});
    private static final GrowthStandard HEAD_GIRLS = new GrowthStandard(new double[][]{
            {0, 1, 33.88, .0350}, {1, 1, 36.55, .0323}, {2, 1, 38.25, .0311}, {3, 1, 39.53, .0305}, {4, 1, 40.58, .0301},
            {6, 1, 42.20, .0296}, {9, 1, 43.84, .0293}, {12, 1, 44.92, .0292}, {18, 1, 46.25, .0292}, {24, 1, 47.19, .0293},
            {36, 1, 48.53, .0294}, {48, 1, 49.35, .0294}, {60, 1, 49.95, .0294}});
}
