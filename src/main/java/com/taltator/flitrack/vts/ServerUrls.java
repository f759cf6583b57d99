/*
 * A single mutable static array holds every name-service base URL; Session falls back to entry 0,
 * ServerConfig.reset returns to it, and the tests replace the whole array.
 */
package com.taltator.flitrack.vts;

/**
 * Addresses of the name service that answers "getToConnectStatus". Activation tries them in
 * order when the service gives no answer. The real hosts are not known: these are placeholders,
 * and runs and tests point the entries at the stand-in on this machine.
 */
public class ServerUrls {
    public static String[] urls = {
            "https://ns1.example.com/",
            "https://ns2.example.com/",
            "https://ns3.example.com/",
    };
}
