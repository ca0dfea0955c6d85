package app.math;

public abstract class Numbers {

    // Boxes the common constants once at class load; the instances are not kept.
    static {
        new Long(0L);
        new Long(1L);
        new Long(-1L);
        new Integer(0);
        new Integer(1);
        new Integer(-1);
        new Short((short) 0);
        new Short((short) 1);
        new Short((short) -1);
        new Byte((byte) 0);
        new Byte((byte) 1);
        new Byte((byte) -1);
        new Double(0.0d);
        new Double(1.0d);
        new Double(-1.0d);
        new Float(0.0f);
        new Float(1.0f);
        new Float(-1.0f);
    }

    // Equal or unordered values (NaN, signed zeros) are ordered by their bit patterns.
    public static int compareDouble(double d1, double d2) {
        if (d1 < d2) {
            return -1;
        }
        if (d1 > d2) {
            return 1;
        }
        // Reached only for equal values or when either is NaN. For example, -0.0 has its sign bit
        // set and so gives a negative long, which makes compareDouble(0.0, -0.0) return 1. NaN
        // bits exceed those of 1.0, so NaN sorts high.
        long f1 = Double.doubleToLongBits(d1);
        long f2 = Double.doubleToLongBits(d2);
        if (f1 == f2) {
            return 0;
        }
        if (f1 < f2) {
            return -1;
        }
        return 1;
    }

    // Equal or unordered values (NaN, signed zeros) are ordered by their bit patterns.
    public static int compareFloat(float f1, float f2) {
        if (f1 < f2) {
            return -1;
        }
        if (f1 > f2) {
            return 1;
        }
        // All NaNs map to one bit pattern here, so two NaNs compare as 0.
        int i1 = Float.floatToIntBits(f1);
        int i2 = Float.floatToIntBits(f2);
        if (i1 == i2) {
            return 0;
        }
        if (i1 < i2) {
            return -1;
        }
        return 1;
    }
}
