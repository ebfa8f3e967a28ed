/*
 * Holds fixed int id arrays, one per named group, all built once in the static initializer when
 * the class is initialized. Each array is written in ascending numeric order. Many ids appear in
 * more than one group, so a change to one array does not carry over to the others that list the
 * same id. The class is abstract and has only static members, so it works as a namespace and is
 * never instantiated.
 */
package app.attr;

public abstract class AttributeIds {
    /**
     * Each field is final only as a reference: the elements can still be written, and every reader
     * shares the same instance, so callers must not modify them.
     */
    public static final int[] anchorAttrIds;
    public static final int[] checkedAttrIds;
    public static final int[] commonAttrIds;
    public static final int[] compatAttrIds;
    public static final int[] dialogAttrIds;
    public static final int[] extraAttrIds;
    public static final int[] frameAttrIds;
    public static final int[] gradientAttrIds;
    public static final int[] hintAttrIds;
    public static final int[] itemAttrIds;
    public static final int[] kindAttrIds;
    public static final int[] lineAttrIds;
    public static final int[] menuAttrIds;
    public static final int[] navAttrIds;
    public static final int[] orderAttrIds;
    public static final int[] pathAttrIds;
    public static final int[] queryAttrIds;
    public static final int[] rangeAttrIds;
    public static final int[] sliderAttrIds;
    public static final int[] stateAttrIds;
    public static final int[] tabAttrIds;
    public static final int[] textAttrIds;
    public static final int[] toolbarAttrIds;
    public static final int[] valueAttrIds;
    public static final int[] viewAttrIds;
    public static final int[] windowAttrIds;
    public static final int[] zoomAttrIds;

    static {
        // Ten of these ids also appear in textAttrIds, the six consecutive ones from 2130968986
        // among them; keep shared ids consistent when editing either group.
        commonAttrIds = new int[]{2130968699, 2130968706, 2130968707, 2130968986, 2130968987, 2130968988, 2130968989,
                2130968990, 2130968991, 2130969044, 2130969070, 2130969071, 2130969121, 2130969319, 2130969327, 2130969334,
                2130969335, 2130969342, 2130969365, 2130969392, 2130969537, 2130969741, 2130969838, 2130969851, 2130969852,
                2130970053, 2130970058, 2130970219, 2130970234};
        // checkedAttrIds, compatAttrIds and kindAttrIds each hold a single id but stay arrays, so
        // they have the same type as the larger groups.
        checkedAttrIds = new int[]{16842931};
        compatAttrIds = new int[]{16843071};
        // Only 2130968875 is unique to dialogAttrIds; its other five ids are also in
        // commonAttrIds.
        dialogAttrIds = new int[]{2130968699, 2130968706, 2130968875, 2130969319, 2130970058, 2130970234};
        extraAttrIds = new int[]{16842994, 2130968783, 2130968787, 2130969515, 2130969526, 2130969736, 2130969967,
                2130969975};
        frameAttrIds = new int[]{16843033, 2130970014, 2130970216, 2130970217};
        gradientAttrIds = new int[]{16843074, 2130970209, 2130970210, 2130970211};
        hintAttrIds = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // Four of these ids, 2130969253, 2130969263, 2130970105 and 2130970176, are also the last
        // four of windowAttrIds, and the leading 16842804 is shared with hintAttrIds.
        itemAttrIds = new int[]{16842804, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130969101,
                2130969102, 2130969103, 2130969104, 2130969106, 2130969107, 2130969108, 2130969109, 2130969125, 2130969205,
                2130969253, 2130969263, 2130969423, 2130969506, 2130970105, 2130970176};
        // viewAttrIds is the largest group and also contains 2130969334 from commonAttrIds and
        // 16842926 from rangeAttrIds. When adding ids, keep its long runs of consecutive ids in
        // ascending order.
        viewAttrIds = new int[]{16842839, 16842926, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619,
                2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626, 2130968627, 2130968629,
                2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638,
                2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647,
                2130968653, 2130968665, 2130968666, 2130968667, 2130968668, 2130968690, 2130968751, 2130968774, 2130968775,
                2130968776, 2130968777, 2130968778, 2130968790, 2130968791, 2130968821, 2130968832, 2130968892, 2130968893,
                2130968894, 2130968898, 2130968899, 2130968900, 2130968901, 2130968927, 2130968929, 2130968951, 2130969003,
                2130969066, 2130969067, 2130969068, 2130969073, 2130969078, 2130969114, 2130969115, 2130969118, 2130969119,
                2130969120, 2130969334, 2130969357, 2130969509, 2130969510, 2130969511, 2130969512, 2130969527, 2130969528,
                2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969809, 2130969810,
                2130969811, 2130969837, 2130969839, 2130969867, 2130969869, 2130969870, 2130969871, 2130969900, 2130969907,
                2130969908, 2130969909, 2130969986, 2130969987, 2130970067, 2130970140, 2130970142, 2130970143, 2130970144,
                2130970146, 2130970147, 2130970148, 2130970149, 2130970164, 2130970165, 2130970239, 2130970240, 2130970242,
                2130970243, 2130970293, 2130970316, 2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322,
                2130970323, 2130970324, 2130970325};
        kindAttrIds = new int[]{2130968669};
        lineAttrIds = new int[]{16843016, 2130968818, 2130968819, 2130968820};
        menuAttrIds = new int[]{16843015, 2130968779, 2130968793, 2130968794};
        // navAttrIds shares 16842927 with textAttrIds and 2130969071 with commonAttrIds.
        navAttrIds = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969071, 2130969076, 2130969648,
                2130969962};
        orderAttrIds = new int[]{16843436, 16843437};
        pathAttrIds = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // queryAttrIds contains five of pathAttrIds' six ids, all but 16843232, so the two groups
        // overlap without one containing the other.
        queryAttrIds = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968628, 2130968648, 2130968650, 2130968671,
                2130968985, 2130969350, 2130969351, 2130969749, 2130969960, 2130970245};
        rangeAttrIds = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969845,
                2130970046};
        sliderAttrIds = new int[]{16843126, 16843465, 2130969798};
        tabAttrIds = new int[]{2130969800, 2130969807};
        // toolbarAttrIds shares 16843126 with sliderAttrIds, and 2130969838 with both
        // commonAttrIds and textAttrIds.
        toolbarAttrIds = new int[]{16842930, 16843126, 16843131, 16843362, 2130969838};
        // valueAttrIds shares its 16843074 with the first entry of gradientAttrIds.
        valueAttrIds = new int[]{16843044, 16843045, 16843074, 2130969966, 2130969995, 2130970065, 2130970066,
                2130970068, 2130970201, 2130970202, 2130970203, 2130970250, 2130970272, 2130970273};
        windowAttrIds = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969253, 2130969263, 2130970105, 2130970176};
        textAttrIds = new int[]{16842927, 16843072, 2130968780, 2130968876, 2130968877, 2130968986, 2130968987,
                2130968988, 2130968989, 2130968990, 2130968991, 2130969537, 2130969539, 2130969633, 2130969649, 2130969738,
                2130969739, 2130969838, 2130970053, 2130970056, 2130970057, 2130970219, 2130970223, 2130970224, 2130970225,
                2130970226, 2130970227, 2130970228, 2130970231, 2130970232};
        stateAttrIds = new int[]{16842752, 16842970, 2130969802, 2130969805, 2130970189};
        zoomAttrIds = new int[]{16842964, 2130968708, 2130968709};
        // anchorAttrIds shares 16842960 with pathAttrIds and queryAttrIds, and 16842994 with the
        // first entry of extraAttrIds.
        anchorAttrIds = new int[]{16842960, 16842994, 16842995};
    }
}
