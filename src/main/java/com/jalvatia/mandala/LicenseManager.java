/*
 * Supplies the licensing library's k interface with this product's values. f asks the Verifier for
 * a holder name and records it, h builds the license content for that holder, and e checks the
 * install and stores a marker in preferences. f refuses whenever LicenseChecker finds key files or
 * the marker is already stored, so once e has run, later f calls return false. Preferences come
 * from c, which picks the user or system node for this package by testing two system properties
 * read at class load.
 */
package com.jalvatia.mandala;

import de.schlichtherle.license.LicenseContent;

import java.util.prefs.Preferences;

import javax.security.auth.x500.X500Principal;

import com.jalvatia.geometry.LicenseChecker;

public final class LicenseManager implements de.schlichtherle.license.k
{
  /**
   * Used by f and g, so it must be set through the one-argument constructor before either is
   * called.
   */
  private Verifier    verifier;
  /**
   * Set only when f's prompt is accepted; h and buildSubject read it, so they should follow a
   * successful f.
   */
  private String      holderName;
  /**
   * Issuer name, parsed once at class load from a string built by a_2 from fixed longs.
   */
  private static X500Principal issuer =
    new X500Principal
    (
     new de.schlichtherle.a.a_2(
             new long[]{
                        -660928821264336492L,-7117443520796352085L,-2175650902659189332L,7445860650212517689L,
                        -6422387101227231113L,8365395056266588295L,7587764108759381268L,6711050088008552169L,
                        -4485628697676380832L,-5741194588029131199L,-7165827227568492870L
             }
             ).toString()
     );
    
  public static final String consumerType =
  (
   new de.schlichtherle.a.a_2( 
           new long[]{
                      -5386316371881018314L,8908423866111475896L
           }
           ).toString()
  );
  private static String productName =
  (
   new de.schlichtherle.a.a_2(
           new long[]{
                      -2049420937222076214L,-7874387191696658640L,-3366074285100705264L
           }
           ).toString()
  );
  private static String subjectPrefix =
  (
   new de.schlichtherle.a.a_2(
           new long[]{
                      -3025314288246080620L,6408896520872526541L,-7123138173019178206L
           }
           ).toString()
  );
  private static String infoPrefix =
  (
   new de.schlichtherle.a.a_2(
           new long[]{
                      2943896907210953065L,-3046176073738219377L,-3645859689392262735L
           }
           ).toString()
  );
  private static String preferenceKey =
  (
   new de.schlichtherle.a.a_2(
           new long[]{
                      8992002891331610056L,-2933964050071961562L,-5640132121846862771L
           }
           ).toString()
  );
  private static String preferenceValue =
  (
   new de.schlichtherle.a.a_2(
           new long[]{
                      651053890347202484L,904619125763800984L,8474420886809836479L
           }
           ).toString()
  );
  /**
   * Read once when the class loads; c tests these values on every call.
   */
  private static String primaryProperty   = System.getProperty( new de.schlichtherle.a.a_2( new long[]{5379689893053318458L,484348716473599451L} ).toString() );
  private static String secondaryProperty = System.getProperty( new de.schlichtherle.a.a_2( new long[]{-4259749664290704300L,-5049711629405975148L,-4984472719693304342L} ).toString() );

  /**
   * Leaves verifier unset, so f and g cannot be used on an instance built this way.
   */
  public LicenseManager() {}
  public LicenseManager( Verifier v )
  { verifier = v; }
                       
  // k

  @Override
  public final de.schlichtherle.license.b a() {
    // Builds a new b on each call from one fixed string.
    return new de.schlichtherle.license.b
      (
       new de.schlichtherle.a.a_2( 
               new long[]{
                          -8738673631433544797L,3536168133263532390L,-1727242352051753345L
               }
               ).toString()
      );
  }

  @Override
  public final de.schlichtherle.license.e b()
  {
    // Same c type that i builds, but with three strings and null as the last argument.
    return new de.schlichtherle.license.c
    (
     getClass(),
     new de.schlichtherle.a.a_2(
             new long[]{
                        6785765216706933446L,130180863107334600L,-7079386486919697052L,-4452480426281132015L
             }
             ).toString(),
     new de.schlichtherle.a.a_2(
             new long[]{
                        7173796569240763128L,4028335221651247384L,-475045193375534806L
             }
             ).toString(),
     new de.schlichtherle.a.a_2(
             new long[]{
                        568301074287171642L,-5916252718646509252L,6949944774238447034L,-3589960195300696197L
             }
             ).toString(),
     null
    );
  }

  @Override
  public final Preferences c()
  {
    // The user node is chosen when any of the three substring tests matches, otherwise the system
    // node; e writes the marker to, and f reads it from, whichever node this returns.
    if( 
        primaryProperty.contains(new de.schlichtherle.a.a_2( new long[]{1611333235434254464L,-8633250130758579567L} ).toString()) ||
        secondaryProperty.contains(new de.schlichtherle.a.a_2( new long[]{2940883598182736160L,2659679578250251735L} ).toString()) ||
        secondaryProperty.contains(new de.schlichtherle.a.a_2( new long[]{-4075964448333713287L,-5750602288817281974L} ).toString()) ) 
      return Preferences.userNodeForPackage( getClass() );
    else
      return Preferences.systemNodeForPackage( getClass() );
  }

  @Override
  public final String d()
  {
    return productName;
  }

  @Override
  public final void e()
  {
    // A missing install only prints LicenseChecker's last error; the marker below is stored either
    // way.
    if ( !LicenseChecker.isInstalled( buildSubject() ))
      System.out.println( LicenseChecker.getLastError() );
    // From here on, every f call rejects at the marker check.
    c().put( preferenceKey, preferenceValue );
  }

  @Override
  public final boolean f()
  {
    // Existing key files end the request before the user is prompted.
    if ( LicenseChecker.hasKeyFiles(true,false) )  { verifier.reject();    return false; }
    if ( c().get( preferenceKey, null ) != null) { verifier.reject(); return false; }
    // holderName changes only when the prompt is accepted; a refused prompt rejects and keeps the
    // old value.
    if ( verifier.prompt(0) )
    {
      holderName = verifier.getHolderName();
      return true;
    }
    else
    {
      verifier.reject();
      return false;
    }
  }

  @Override
  public final void g() { verifier.grant(); }

  @Override
  public final LicenseContent h()
  {
    LicenseContent content = new LicenseContent();
    // The extras join the subject, which is the prefix plus the holder, with the MAC address from
    // RegistrationDialog.
    content.setExtra( new MMLicenseExtras( buildSubject(), RegistrationDialog.getMacAddress() ) );
    // Each license covers one consumer of consumerType.
    content.setConsumerAmount( 1 );
    content.setConsumerType( consumerType );
    content.setIssuer( issuer );
    // A holderName with characters that are special in X.500 syntax, such as a comma, makes
    // X500Principal throw IllegalArgumentException.
    content.setHolder( new X500Principal("CN=" + holderName) );
    // Info is the prefix, the holder name and a trailing space.
    content.setInfo( infoPrefix  + holderName + " " );
    // Subject is the same product name that d returns.
    content.setSubject( productName );
    return content;
  }

  @Override
  public final de.schlichtherle.license.e i()
  {
    // Unlike b, all four arguments after the class are strings.
    return new de.schlichtherle.license.c(
      getClass(),
      new de.schlichtherle.a.a_2( 
              new long[]{
                         -2002203326973073959L,6349175568995679094L,1480996504139489378L,6746697236316977493L
                        }
               ).toString(),
      new de.schlichtherle.a.a_2( 
              new long[]{
                         6814039296108551570L,1905141820185860405L
                        }
               ).toString(),
      new de.schlichtherle.a.a_2(
              new long[]{
                         13477985683162099L,3516698321761531814L,-6098741636489108875L
                        }
               ).toString(),
      new de.schlichtherle.a.a_2(
              new long[]{
                         8965186619641658096L,-8276034008278953177L,6029988202237650539L
                        }
               ).toString()
    );
  }

  /**
   * Before f succeeds, holderName is null, and concatenation yields the prefix followed by the
   * text null.
   */
  private String buildSubject() { return subjectPrefix + holderName; }
}
