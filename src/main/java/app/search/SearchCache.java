/*
 * Builds Matcher objects from a locale's rule set and caches them by locale and variant. On a
 * cache miss, acquire calls createMatcher, which loads the native rule set, may rebuild it with
 * the variant appended, and wraps it in StringMatcher. StringMatcher finds substrings by comparing
 * the char types of iterated tokens and skips tokens of type 0.
 */
package app.search;

import debug.FeatureFlags;

import text.CharacterIterator;
import text.Matcher;
import text.MatcherFactory;
import text.NativeHandles;
import text.RuleSet;

import locale.Locale2;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SearchCache implements MatcherFactory {
    /**
     * Shared by all callers; every read and write synchronizes on the map itself.
     */
    private Map<String, Matcher> cache = new HashMap<String,Matcher>();
    public static final int FLAG_NONE = 0x0000;
    /**
     * Read once when the class loads; turns on stack trace printing when creation fails.
     */
    private static final boolean verbose = FeatureFlags.isEnabled("rbnf");

    @Deprecated
    public SearchCache() {
    }
    
    @Override
    @Deprecated
    public Matcher acquire(Locale2 locale, String variant) {
        // A null variant is joined into the key as the text null.
        String key = locale.toString()+"/"+variant;
        Matcher res = null;
        synchronized (cache) { res = cache.get(key); }
        // The matcher is built outside the lock. Two threads that miss on one key may each build
        // one; the later put replaces the earlier one, and each caller keeps the matcher it built.
        if (res == null) {
            res = createMatcher(locale,variant);
            synchronized (cache) { cache.put(key,res); }
        }
        return res;
    }

    @Deprecated
    protected Matcher createMatcher(Locale2 locale, String variant) {
        RuleSet coll = null;
        try {
            coll = (RuleSet)NativeHandles.create(locale.getHandle());
            // With a variant, the variant text is appended to the loaded rule set's name, and a
            // new RuleSet is built from that string.
            if (variant != null) {
                String newRules = coll.getName()+variant;
                coll = new RuleSet(newRules);
            }
            coll.setOption(17);
        } 
        catch (Exception e) {
            if (verbose) {
                e.printStackTrace();
                System.out.println("++++");
            }
            // A matcher without a rule set fails on every use, so none is built or cached.
            throw new IllegalStateException(e);
        }
        
        Matcher m = new StringMatcher(coll);
        return m;
    }

    private static class StringMatcher implements Matcher {

        private StringMatcher(RuleSet coll) {
            this.collator = coll;
        }

        private final RuleSet collator;

        /**
         * Tries each start position from i onward and returns the first match as {start, length},
         * or {-1, 0} if there is none. A match at 3 of length 2 gives {3, 2}.
         */
        @Override
        public int[] find(String target, String s, int i) {
            int l = 0;
            for (int j = i; j < target.length(); ++j) {
                int retVal = matchLength(target.substring(j), s);
                if (retVal != 0){
                    l = retVal;
                    return new int[]{j, l};
                    }
              }
            return new int[]{-1,0};
        }

        @Override
        public boolean isIgnorable(String s) {
            // True when every token before -1 has char type 0, which includes a string that yields
            // no tokens at all.
            CharacterIterator ci = collator.createIterator(s);
            int token = ci.next();
            while (token != -1 && CharacterIterator.getCharType(token) == 0) {
                token = ci.next();
            }
            return token == -1;
        }

        // Length of the prefix of target that matches s, skipping ignorable elements; 0 if none.
        @Override
        public int matchLength(String target, String s) {
            CharacterIterator ti = collator.createIterator(target);
            CharacterIterator si = collator.createIterator(s);
            int token, stoken;
            while(true) {
                token = ti.next();
                stoken = si.next();
                if (stoken == -1) {
                    break;
                }

                while (CharacterIterator.getCharType(token) == 0 &&
                        token != -1) {
                    token = ti.next();
                }
                while (CharacterIterator.getCharType(stoken) == 0 &&
                        stoken != -1) {
                    stoken = si.next();
                }
                if (stoken == -1) {
                    break;
                }
                if (token == -1) {
                    return 0;
                }
                // Only the char types are compared, not the tokens themselves.
                int targetType = CharacterIterator.getCharType(token);
                int sType = CharacterIterator.getCharType(stoken);

                if (targetType != sType) {
                    return 0;
                }
            }
            // When s ran out, one target token had already been read ahead, so the index steps
            // back one to leave it out of the match.
            int len = token == -1 ? ti.getIndex() : ti.getIndex() - 1;
            return len;
        }
    }
}
