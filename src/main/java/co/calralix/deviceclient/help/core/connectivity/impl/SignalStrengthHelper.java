package co.calralix.deviceclient.help.core.connectivity.impl;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * What TelephonyManagerHelper.getSignalStrengthHelper makes of a SignalStrength: the Gson target
 * of the "field":value pairs that differ from a default SignalStrength, flattened into one object.
 * <br/>
 * On SDK 35 a SignalStrength keeps a level per radio technology in its nested cell objects
 * (mCdma, mGsm, mWcdma, mTdscdma, mLte, mNr), each in a field named mLevel, and flattening leaves
 * one "mLevel" pair per distinct level, e.g. {"mLevel":3, "mLevel":2}. Plain field mapping would
 * keep whichever comes last, so the adapter below reads them all and keeps the best one; every
 * other pair is skipped.
 */
@JsonAdapter(SignalStrengthHelper.LevelAdapter.class)
public class SignalStrengthHelper {

    private static final String LEVEL_FIELD = "mLevel";

    /**
     * Best level of any technology; 0 (none or unknown) when no level differs from the default.
     */
    private int level;

    /**
     * @return signal level from 0 (none or unknown) to 4 (great), as CellSignalStrength counts
     */
    public int getLevel() {
        return level;
    }

    /**
     * Reads the flattened object, keeping the highest mLevel; writes the level back under the
     * same name. Nulls never reach it: @JsonAdapter makes it null-safe.
     */
    static class LevelAdapter extends TypeAdapter<SignalStrengthHelper> {

        @Override
        public void write(JsonWriter out, SignalStrengthHelper value) throws IOException {
            out.beginObject();
            // Writes a single mLevel pair, so reading it back gives the same level.
            out.name(LEVEL_FIELD).value(value.level);
            out.endObject();
        }

        @Override
        public SignalStrengthHelper read(JsonReader in) throws IOException {
            SignalStrengthHelper helper = new SignalStrengthHelper();
            in.beginObject();
            while (in.hasNext()) {
                if (LEVEL_FIELD.equals(in.nextName())) {
                    // Math.max keeps the best level whatever order the pairs arrive in. Starting
                    // from 0 means no mLevel pair, or only zeros, reads as 0.
                    helper.level = Math.max(helper.level, in.nextInt());
                } else {
                    // Other values must be skipped. Leaving one unread would make the next
                    // nextName call fail.
                    in.skipValue();
                }
            }
            in.endObject();
            return helper;
        }
    }
}
