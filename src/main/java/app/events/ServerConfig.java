/*
 * Supplies server addresses and ports to the app from two sources. The first group of getters
 * decodes private byte arrays, filled once in the static initializer, into UTF-8 strings. Each
 * picks its array by comparing a fixed environment literal against several names, and because that
 * literal is "live", each resolves to its first branch. The second group reads Java system
 * properties with local defaults on every call, so nothing is cached and the getters can be called
 * in any order.
 */
package app.events;

import java.nio.charset.Charset;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

/**
 * Server endpoints for the build environment, kept as byte arrays and turned into strings on demand.
 * The environment is fixed to "live", so only the first branch of each lookup is taken.
 */
public final class ServerConfig
{
  /**
   * Each array is assigned once in the static block and stays private; getters return a new String
   * built from it, so callers never receive the array itself.
   */
  private static final byte[] partnerEndpoint;
  private static final byte[] quizzeEndpoint;
  private static final byte[] quizetestEndpoint;
  private static final byte[] defaultEndpoint;
  private static final byte[] liveEndpoint;
  private static final byte[] partnerSocketEndpoint;
  private static final byte[] quizzeSocketEndpoint;
  private static final byte[] liveSocketEndpoint;
  private static final byte[] quizetestSocketEndpoint;
  private static final byte[] fallbackSocketEndpoint;
  private static final byte[] defaultSocketEndpoint;

  static {
    // Constructs and discards an instance; with the constructor private, the shown code creates no
    // other instance.
    new ServerConfig();
    // Each array is built by boxing literal byte values into a Kotlin list and converting the list
    // back to a primitive byte array with toByteArray; the Collection cast matches that method's
    // receiver type.
    partnerEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 112, (byte) 97, (byte) 114, (byte) 116, (byte) 110, (byte) 101, (byte) 114, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 99, (byte) 97, (byte) 115, (byte) 104, (byte) 47}));

    quizzeEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 122, (byte) 121, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101, (byte) 47,
            (byte) 97, (byte) 100, (byte) 109, (byte) 105, (byte) 110, (byte) 47}));

    // Built but never stored.
    CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 99, (byte) 97, (byte) 115, (byte) 104, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101, (byte) 47,
            (byte) 97, (byte) 100, (byte) 109, (byte) 105, (byte) 110, (byte) 47}));

    quizetestEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 99, (byte) 97, (byte) 115, (byte) 104, (byte) 108, (byte) 98, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101, (byte) 47,
            (byte) 97, (byte) 100, (byte) 109, (byte) 105, (byte) 110, (byte) 47}));

    defaultEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 97, (byte) 112, (byte) 105, (byte) 116, (byte) 101, (byte) 115, (byte) 116, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101, (byte) 47,
            (byte) 97, (byte) 112, (byte) 105, (byte) 47, (byte) 118, (byte) 52, (byte) 47}));

    liveEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 97, (byte) 112, (byte) 105, (byte) 108, (byte) 105, (byte) 118, (byte) 101, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101, (byte) 47,
            (byte) 97, (byte) 112, (byte) 105, (byte) 47, (byte) 118, (byte) 52, (byte) 47}));

    partnerSocketEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 119, (byte) 115, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 112, (byte) 97, (byte) 114, (byte) 116, (byte) 110, (byte) 101, (byte) 114, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101}));

    quizzeSocketEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 119, (byte) 115, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 122, (byte) 121, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101}));

    liveSocketEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 97, (byte) 112, (byte) 105, (byte) 108, (byte) 105, (byte) 118, (byte) 101, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101}));

    quizetestSocketEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 119, (byte) 115, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 116, (byte) 101, (byte) 115, (byte) 116, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101}));

    fallbackSocketEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 119, (byte) 115, (byte) 115, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 116, (byte) 101, (byte) 115, (byte) 116, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101}));

    defaultSocketEndpoint = CollectionsKt.toByteArray((Collection) CollectionsKt.listOf(new Byte[] {(byte) 104, (byte) 116, (byte) 116, (byte) 112, (byte) 58, (byte) 47, (byte) 47,
            (byte) 113, (byte) 117, (byte) 105, (byte) 122, (byte) 115, (byte) 111, (byte) 99, (byte) 107, (byte) 101, (byte) 116,
            (byte) 105, (byte) 111, (byte) 116, (byte) 101, (byte) 115, (byte) 116, (byte) 46,
            (byte) 101, (byte) 120, (byte) 97, (byte) 109, (byte) 112, (byte) 108, (byte) 101}));
  }

  private ServerConfig()
  {
  }

  public static final String getTertiaryEndpoint()
  {
    // Every value in these arrays is below 128, so UTF-8 maps each byte to exactly one character
    // and the decoded length equals the array length.
    Charset charset = kotlin.text.Charsets.UTF_8;
    byte[] bytes;
    // Intrinsics.areEqual is Kotlin's null-safe equals; two identical literals compare true, so
    // liveEndpoint is chosen and the quizetest, quizze, partner and default branches do not run.
    if(kotlin.jvm.internal.Intrinsics.areEqual("live", "live"))
    {
      bytes = liveEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "quizetest"))
    {
      bytes = quizetestEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "quizze"))
    {
      bytes = quizzeEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "partner"))
    {
      bytes = partnerEndpoint;
    }
    else
    {
      bytes = defaultEndpoint;
    }
    // A fresh String is built on each call from the same array, so repeated calls return equal but
    // separate objects.
    return new String(bytes, charset);
  }

  public static final int getSocketPort()
  {
    // Example: the two literals match, so this returns 9000; 3001 would apply only if the
    // environment literal differed from "live".
    return kotlin.jvm.internal.Intrinsics.areEqual("live", "live") ? 9000 : 3001;
  }

  public static final String getSocketServerUrl()
  {
    return kotlin.jvm.internal.Intrinsics.areEqual("live", "live") ? "http://quizapilive.example"
            : "http://quizsocketiotest.example";
  }

  public static final String getSocketEndpoint()
  {
    Charset charset = kotlin.text.Charsets.UTF_8;
    byte[] bytes;
    // Same branch order as getTertiaryEndpoint, so with the live literal this returns the decoded
    // text of liveSocketEndpoint.
    if(kotlin.jvm.internal.Intrinsics.areEqual("live", "live"))
    {
      bytes = liveSocketEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "quizetest"))
    {
      bytes = quizetestSocketEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "quizze"))
    {
      bytes = quizzeSocketEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "partner"))
    {
      bytes = partnerSocketEndpoint;
    }
    else
    {
      bytes = defaultSocketEndpoint;
    }
    return new String(bytes, charset);
  }

  /**
   * Follows the same branches as getSocketEndpoint and differs only in the final else, which uses
   * fallbackSocketEndpoint instead of defaultSocketEndpoint; with the live literal both methods
   * return the same text.
   */
  public static final String getFallbackEndpoint()
  {
    Charset charset = kotlin.text.Charsets.UTF_8;
    byte[] bytes;
    if(kotlin.jvm.internal.Intrinsics.areEqual("live", "live"))
    {
      bytes = liveSocketEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "quizetest"))
    {
      bytes = quizetestSocketEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "quizze"))
    {
      bytes = quizzeSocketEndpoint;
    }
    else if(kotlin.jvm.internal.Intrinsics.areEqual("live", "partner"))
    {
      bytes = partnerSocketEndpoint;
    }
    else
    {
      bytes = fallbackSocketEndpoint;
    }
    return new String(bytes, charset);
  }

  /*
   * The server the app talks to is a setting, read from Java system properties on every call. The
   * defaults point at a server on this machine.
   */

  /** Base URL of the REST API, ending with "/". */
  public static String getApiHost()
  {
    // The property is read on every call, so a System.setProperty made after startup changes the
    // next result; the second argument is returned only when the property is absent.
    return System.getProperty("quizcash.apiHost", "http://127.0.0.1:8080/");
  }

  /** Host of the chat socket, without the port. */
  public static String getSocketUrl()
  {
    // Callers combine this host with getPort, since the value carries no port of its own.
    return System.getProperty("quizcash.socketUrl", "http://127.0.0.1");
  }

  /** Port of the chat socket. */
  public static int getPort()
  {
    // Integer.parseInt throws NumberFormatException when the property holds text that is not a
    // decimal int, such as "80a"; when the property is unset, "8081" parses to 8081.
    return Integer.parseInt(System.getProperty("quizcash.socketPort", "8081"));
  }

  /** Host of the training socket, used when the game info names none; the port comes with the game. */
  public static String getTrainingSocketUrl()
  {
    // Read on each call like the other properties, defaulting to the same local host as
    // getSocketUrl.
    return System.getProperty("quizcash.trainingSocketUrl", "http://127.0.0.1");
  }
}
