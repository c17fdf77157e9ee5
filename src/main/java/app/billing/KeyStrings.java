package app.billing;

import net.syvonix.loolookids.R;

/**
 * The string resources that hold the billing public key, in the order SignatureVerifier joins them.
 */
final class KeyStrings {
    static final int keyPart1 = R.string.ref1;
    static final int keyPart2 = R.string.ref2;
    static final int keyPart3 = R.string.ref3;
    static final int keyPart4 = R.string.ref0;

    private KeyStrings() {}
}
