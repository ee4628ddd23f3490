/*
 * Provides the identity IntMapper, whose map returns its argument unchanged. The class also holds
 * shared static constants: five SymbolValue markers, a BooleanBox set to true and two arrays of
 * Android attribute ids.
 */
package app.assetpack;

public class IdentityIntMapper implements IntMapper {
    public static final IdentityIntMapper instance;
    public static IdentityIntMapper cachedInstance;
    public static final n2.SymbolValue completingAlready;
    public static final n2.SymbolValue completingWaitingChildren;
    public static final n2.SymbolValue completingRetry;
    public static final n2.SymbolValue tooLateToCancel;
    public static final n2.SymbolValue sealed;
    public static final d6.BooleanBox trueFlag;
    public static final int[] nameTagAttrs;
    public static final int[] fullAttrs;

    @Override
    public int map(int v) {
        return v;
    }

    static {
        // Shared mapper instance, created when the class loads.
        instance = new IdentityIntMapper();
        completingAlready = new n2.SymbolValue(8, "COMPLETING_ALREADY");
        completingWaitingChildren = new n2.SymbolValue(8, "COMPLETING_WAITING_CHILDREN");
        completingRetry = new n2.SymbolValue(8, "COMPLETING_RETRY");
        tooLateToCancel = new n2.SymbolValue(8, "TOO_LATE_TO_CANCEL");
        sealed = new n2.SymbolValue(8, "SEALED");
        new d6.BooleanBox(false);
        trueFlag = new d6.BooleanBox(true);
        fullAttrs = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
        // Same attributes as fullAttrs, without id.
        nameTagAttrs = new int[]{android.R.attr.name, android.R.attr.tag};
    }
}
