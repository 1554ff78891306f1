/*
 * Carries one store's details and location and can be passed between Android components as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so a new field must be added at the same place in both. getCoordinates and getFlags derive
 * a map position and a list of amenity names from the stored fields.
 */
package valrara.cms.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A store as the server sends it. StringFlags holds the store's amenity names as JSON array text,
 * e.g. ["Pharmacy","Deli"].
 */
public class Stores implements Parcelable {

    public String StoreID;
    public String Description;
    public String Address;
    public String City;
    public String State;
    public String Zip;
    public String Phone;
    public String StringFlags;
    public double Latitude;
    public double Longitude;

    public Stores() {
    }

    /**
     * The reads must mirror writeToParcel: eight strings, then latitude and longitude. A mismatch
     * shifts every later field.
     */
    protected Stores(Parcel in) {
        StoreID = in.readString();
        Description = in.readString();
        Address = in.readString();
        City = in.readString();
        State = in.readString();
        Zip = in.readString();
        Phone = in.readString();
        StringFlags = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
    }

    /**
     * The Parcelable contract needs this public static CREATOR to rebuild single instances and
     * arrays from a parcel.
     */
    public static final Creator<Stores> CREATOR = new Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            return new Stores(in);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StoreID);
        dest.writeString(Description);
        dest.writeString(Address);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(Zip);
        dest.writeString(Phone);
        dest.writeString(StringFlags);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
    }

    public String getStoreID() {
        return StoreID;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getZip() {
        return Zip;
    }

    public String getPhone() {
        return Phone;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    /**
     * Returns a new LatLng on each call, built from the current field values.
     */
    public LatLng getCoordinates() {
        return new LatLng(Latitude, Longitude);
    }

    /**
     * The amenity names parsed from StringFlags; empty when the store has none.
     */
    public List<String> getFlags() {
        if (StringFlags == null) return new ArrayList<>();
        // Each call parses StringFlags again with Gson and returns a new list. Text that is not a
        // JSON array of strings makes Gson throw.
        return new Gson().fromJson(StringFlags, new TypeToken<List<String>>() {}.getType());
    }
}
