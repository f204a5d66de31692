/*
 * Holds one lazily created Retrofit instance, shared by the wallpaper requests.
 */
package app.wallpaper;

import retrofit2.Retrofit;

public abstract class RetrofitProvider {
  public static Retrofit retrofit = null;
}
