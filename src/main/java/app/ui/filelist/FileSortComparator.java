/*
 * Compares two AllFiles_RealmDataModel items for sorting, using one of three keys chosen by kind:
 * file size, last-modified time or file name. For the numeric keys, both values go to
 * CommonUtils.longToInteger, and that result, or null when either item lacks the value, goes
 * through CommonUtils.orZero. For names, each name is passed through
 * StringUtils.toLowerCaseDefault and the two are compared with String.compareTo. Each key comes in
 * two directions that differ only in which item's value is handed over first, and the fifteen
 * kinds (0 to 13 plus default) repeat these six variants.
 */
package app.ui.filelist;

import kotlin.jvm.functions.Function2;



import app.common.CommonUtils;

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;

public final class FileSortComparator implements Function2 {
    /**
     * Picks the comparison. Size with the first item's value first: kinds 0, 6 and 12, reversed in
     * 1, 7 and 13. Last-modified with the first item's value first: kinds 4 and 10, reversed in 2,
     * 8 and any other value. Name with the first item as receiver: kinds 3 and 9, reversed in 5
     * and 11.
     */
    public final int kind;

    public FileSortComparator(int i) {
        this.kind = i;
    }

    @Override // bd.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast without a check, so each must be an AllFiles_RealmDataModel or a
        // ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                AllFiles_RealmDataModel allFiles_RealmDataModel = (AllFiles_RealmDataModel) obj;
                Number file_size = ((AllFiles_RealmDataModel) obj2).getFile_size();
                // The second item's size is tested for null first, and the first item's size is
                // read only when that test passes. If either size is null, longToInteger is not
                // called. Example: sizes 100 and 250 lead to longToInteger(100, 250).
                Long comparedSize = file_size != null ? allFiles_RealmDataModel.getFile_size() : null;
                // file_size cannot be null at this call, because comparedSize is non-null only
                // when file_size was non-null.
                Integer longToInteger = comparedSize != null ? CommonUtils.longToInteger(comparedSize, file_size.longValue()) : null;
                return CommonUtils.orZero(longToInteger);
            case 1:
                AllFiles_RealmDataModel allFiles_RealmDataModel2 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel3 = (AllFiles_RealmDataModel) obj2;
                Number file_size2 = allFiles_RealmDataModel2.getFile_size();
                // Mirror of kind 0: the first item's size is null-checked and the second item's
                // value is passed first, so sizes 100 and 250 lead to longToInteger(250, 100).
                Long comparedSize2 = file_size2 != null ? allFiles_RealmDataModel3.getFile_size() : null;
                Integer longToInteger2 = comparedSize2 != null ? CommonUtils.longToInteger(comparedSize2, file_size2.longValue()) : null;
                return CommonUtils.orZero(longToInteger2);
            case 2:
                AllFiles_RealmDataModel allFiles_RealmDataModel4 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel5 = (AllFiles_RealmDataModel) obj2;
                Number file_lastModified = allFiles_RealmDataModel4.getFile_lastModified();
                // The second item's last-modified time goes first, as for sizes in kind 1, and a
                // null on either side skips the comparison.
                Long comparedTime = file_lastModified != null ? allFiles_RealmDataModel5.getFile_lastModified() : null;
                Integer longToInteger3 = comparedTime != null ? CommonUtils.longToInteger(comparedTime, file_lastModified.longValue()) : null;
                return CommonUtils.orZero(longToInteger3);
            case 3:
                AllFiles_RealmDataModel allFiles_RealmDataModel6 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel7 = (AllFiles_RealmDataModel) obj2;
                String firstName = allFiles_RealmDataModel6.getFile_Name();
                // String.valueOf turns a missing name into the text "null", so a nameless file is
                // still ordered instead of failing. For example, "null".compareTo("apple") is
                // positive, which places it after a name that became "apple" in this direction.
                String valueOf = String.valueOf(firstName != null ? StringUtils.toLowerCaseDefault("getDefault(...)", firstName, "toLowerCase(...)") : null);
                String file_Name = allFiles_RealmDataModel7.getFile_Name();
                // compareTo orders by UTF-16 code units, so names starting with digits sort before
                // names starting with letters.
                return Integer.valueOf(valueOf.compareTo(String.valueOf(file_Name != null ? StringUtils.toLowerCaseDefault("getDefault(...)", file_Name, "toLowerCase(...)") : null)));
            case 4:
                AllFiles_RealmDataModel allFiles_RealmDataModel8 = (AllFiles_RealmDataModel) obj;
                Number file_lastModified2 = ((AllFiles_RealmDataModel) obj2).getFile_lastModified();
                // Forward last-modified order: the first item's time is passed first, and the
                // second item's time is null-checked before the first is read.
                Long comparedTime2 = file_lastModified2 != null ? allFiles_RealmDataModel8.getFile_lastModified() : null;
                Integer longToInteger4 = comparedTime2 != null ? CommonUtils.longToInteger(comparedTime2, file_lastModified2.longValue()) : null;
                return CommonUtils.orZero(longToInteger4);
            case 5:
                AllFiles_RealmDataModel allFiles_RealmDataModel9 = (AllFiles_RealmDataModel) obj;
                String file_Name2 = ((AllFiles_RealmDataModel) obj2).getFile_Name();
                // Reverse name order: the second item's name is the receiver of compareTo, so for
                // the same pair the sign is the opposite of kinds 3 and 9.
                String valueOf2 = String.valueOf(file_Name2 != null ? StringUtils.toLowerCaseDefault("getDefault(...)", file_Name2, "toLowerCase(...)") : null);
                String file_Name3 = allFiles_RealmDataModel9.getFile_Name();
                return Integer.valueOf(valueOf2.compareTo(String.valueOf(file_Name3 != null ? StringUtils.toLowerCaseDefault("getDefault(...)", file_Name3, "toLowerCase(...)") : null)));
            case 6:
                AllFiles_RealmDataModel allFiles_RealmDataModel10 = (AllFiles_RealmDataModel) obj;
                Number file_size3 = ((AllFiles_RealmDataModel) obj2).getFile_size();
                Long comparedSize3 = file_size3 != null ? allFiles_RealmDataModel10.getFile_size() : null;
                Integer longToInteger5 = comparedSize3 != null ? CommonUtils.longToInteger(comparedSize3, file_size3.longValue()) : null;
                return CommonUtils.orZero(longToInteger5);
            case 7:
                AllFiles_RealmDataModel allFiles_RealmDataModel11 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel12 = (AllFiles_RealmDataModel) obj2;
                Number file_size4 = allFiles_RealmDataModel11.getFile_size();
                Long comparedSize4 = file_size4 != null ? allFiles_RealmDataModel12.getFile_size() : null;
                Integer longToInteger6 = comparedSize4 != null ? CommonUtils.longToInteger(comparedSize4, file_size4.longValue()) : null;
                return CommonUtils.orZero(longToInteger6);
            case 8:
                AllFiles_RealmDataModel allFiles_RealmDataModel13 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel14 = (AllFiles_RealmDataModel) obj2;
                Number file_lastModified3 = allFiles_RealmDataModel13.getFile_lastModified();
                Long comparedTime3 = file_lastModified3 != null ? allFiles_RealmDataModel14.getFile_lastModified() : null;
                Integer longToInteger7 = comparedTime3 != null ? CommonUtils.longToInteger(comparedTime3, file_lastModified3.longValue()) : null;
                return CommonUtils.orZero(longToInteger7);
            case 9:
                AllFiles_RealmDataModel allFiles_RealmDataModel15 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel16 = (AllFiles_RealmDataModel) obj2;
                String firstName2 = allFiles_RealmDataModel15.getFile_Name();
                String valueOf3 = String.valueOf(firstName2 != null ? StringUtils.toLowerCaseDefault("getDefault(...)", firstName2, "toLowerCase(...)") : null);
                String file_Name4 = allFiles_RealmDataModel16.getFile_Name();
                return Integer.valueOf(valueOf3.compareTo(String.valueOf(file_Name4 != null ? StringUtils.toLowerCaseDefault("getDefault(...)", file_Name4, "toLowerCase(...)") : null)));
            case 10:
                AllFiles_RealmDataModel allFiles_RealmDataModel17 = (AllFiles_RealmDataModel) obj;
                Number file_lastModified4 = ((AllFiles_RealmDataModel) obj2).getFile_lastModified();
                Long comparedTime4 = file_lastModified4 != null ? allFiles_RealmDataModel17.getFile_lastModified() : null;
                Integer longToInteger8 = comparedTime4 != null ? CommonUtils.longToInteger(comparedTime4, file_lastModified4.longValue()) : null;
                return CommonUtils.orZero(longToInteger8);
            case 11:
                AllFiles_RealmDataModel allFiles_RealmDataModel18 = (AllFiles_RealmDataModel) obj;
                String file_Name5 = ((AllFiles_RealmDataModel) obj2).getFile_Name();
                String valueOf4 = String.valueOf(file_Name5 != null ? StringUtils.toLowerCaseDefault("getDefault(...)", file_Name5, "toLowerCase(...)") : null);
                String file_Name6 = allFiles_RealmDataModel18.getFile_Name();
                return Integer.valueOf(valueOf4.compareTo(String.valueOf(file_Name6 != null ? StringUtils.toLowerCaseDefault("getDefault(...)", file_Name6, "toLowerCase(...)") : null)));
            case 12:
                AllFiles_RealmDataModel allFiles_RealmDataModel19 = (AllFiles_RealmDataModel) obj;
                Number file_size5 = ((AllFiles_RealmDataModel) obj2).getFile_size();
                Long comparedSize5 = file_size5 != null ? allFiles_RealmDataModel19.getFile_size() : null;
                Integer longToInteger9 = comparedSize5 != null ? CommonUtils.longToInteger(comparedSize5, file_size5.longValue()) : null;
                return CommonUtils.orZero(longToInteger9);
            case 13:
                AllFiles_RealmDataModel allFiles_RealmDataModel20 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel21 = (AllFiles_RealmDataModel) obj2;
                Number file_size6 = allFiles_RealmDataModel20.getFile_size();
                Long comparedSize6 = file_size6 != null ? allFiles_RealmDataModel21.getFile_size() : null;
                Integer longToInteger10 = comparedSize6 != null ? CommonUtils.longToInteger(comparedSize6, file_size6.longValue()) : null;
                return CommonUtils.orZero(longToInteger10);
            // Any kind outside 0 to 13 gets the reversed last-modified comparison, the same as
            // kinds 2 and 8.
            default:
                AllFiles_RealmDataModel allFiles_RealmDataModel22 = (AllFiles_RealmDataModel) obj;
                AllFiles_RealmDataModel allFiles_RealmDataModel23 = (AllFiles_RealmDataModel) obj2;
                Number file_lastModified5 = allFiles_RealmDataModel22.getFile_lastModified();
                Long comparedTime5 = file_lastModified5 != null ? allFiles_RealmDataModel23.getFile_lastModified() : null;
                Integer longToInteger11 = comparedTime5 != null ? CommonUtils.longToInteger(comparedTime5, file_lastModified5.longValue()) : null;
                return CommonUtils.orZero(longToInteger11);
        }
    }
}
