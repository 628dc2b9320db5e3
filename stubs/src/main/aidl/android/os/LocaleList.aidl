package android.os; parcelable LocaleList;
