package attrs;

/**
 * These are Android resource ids; reordering entries changes each attribute's array index.
 */
public abstract class AttrIds {
  /**
   * Array of the 13 style attributes for this component.
   */
  public static final int[] ATTRIBUTES = new int[] {
      0x0101013f,
      0x01010140,
      0x7f0400bb,
      0x7f0400bc,
      0x7f0400bd,
      0x7f0400bf,
      0x7f0400c0,
      0x7f0400c1,
      0x7f040146,
      0x7f040147,
      0x7f040149,
      0x7f04014a,
      0x7f04014c,
  };
}
