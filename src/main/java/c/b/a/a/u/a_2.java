package c.b.a.a.u;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class a_2 extends AbsSavedState {
    public final SimpleArrayMap<String, Bundle> d;

    public static final Creator<a_2> CREATOR = new ClassLoaderCreator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in, null);
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }

        @Override
        public a_2 createFromParcel(Parcel in, ClassLoader loader) {
            return new a_2(in, loader);
        }
    };

    /**
     * The read order must mirror writeToParcel: superclass state, then the count, then the keys,
     * then the bundles. Keys and bundles are paired by index, so the two arrays share one size.
     */
    public a_2(Parcel in, ClassLoader classLoader) {
        super(in, classLoader);
        final int size = in.readInt();
        final String[] keys = new String[size];
        in.readStringArray(keys);
        final Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        // Sized up front to the parcelled count so refilling does not grow the map.
        d = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            d.put(keys[i], states[i]);
        }
    }

    /**
     * Writes the count first so the reading constructor can size both arrays before reading them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);
        final int size = d.size();
        out.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];
        // Copies the map into two parallel arrays by index; key i always belongs with bundle i.
        for (int i = 0; i < size; i++) {
            keys[i] = d.keyAt(i);
            states[i] = d.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    /**
     * Starts with an empty map; entries are added later by whoever owns this state.
     */
    public a_2(Parcelable state) {
        super(state);
        d = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + d + "}";
    }
}
