/*
 * Saved view state that carries a map from string keys to Bundles alongside the parent's state.
 * writeToParcel writes the parent state, then the entry count, all keys and all Bundles. The
 * Parcel constructor reads them back in that same order, so the two must change together. The
 * Parcelable constructor starts with an empty map for a fresh save.
 */
package c.b.a.a.u;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public final SimpleArrayMap<String, Bundle> extendableStates;

    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }
    };

    public ExtendableSavedState(Parcel in, ClassLoader classLoader) {
        super(in, classLoader);
        final int size = in.readInt();
        // The arrays are sized from the written count, so 3 entries give 3 keys and 3 Bundles;
        // their lengths match what writeToParcel wrote.
        final String[] keys = new String[size];
        in.readStringArray(keys);
        final Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        extendableStates = new SimpleArrayMap<>(size);
        // Keys and Bundles pair up by index.
        for (int i = 0; i < size; i++) {
            extendableStates.put(keys[i], states[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);
        final int size = extendableStates.size();
        out.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];
        // Keys and values are copied into parallel arrays by index, so entry i of each array
        // describes the same map entry.
        for (int i = 0; i < size; i++) {
            keys[i] = extendableStates.keyAt(i);
            states[i] = extendableStates.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    public ExtendableSavedState(Parcelable state) {
        super(state);
        extendableStates = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + extendableStates + "}";
    }
}
