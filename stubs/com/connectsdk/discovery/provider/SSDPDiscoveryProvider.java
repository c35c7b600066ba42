// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery.provider;

import android.content.Context;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.discovery.DiscoveryProviderListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SSDP discovery: sends M-SEARCH for each search target to the UPnP multicast group
 * (239.255.255.250:1900) every few seconds while started, and reports each answering service once,
 * with the names read from the device description its LOCATION header points at.
 */
public class SSDPDiscoveryProvider implements DiscoveryProvider {
    /** The UPnP multicast group, unless the tv.ssdp.host/tv.ssdp.port settings point the search elsewhere. */
    private static final String GROUP = System.getProperty("tv.ssdp.host", "239.255.255.250");
    private static final int PORT = Integer.getInteger("tv.ssdp.port", 1900);

    private final Map<String, String> filters = new ConcurrentHashMap<>(); // search target -> service id
    private final CopyOnWriteArrayList<DiscoveryProviderListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> found = ConcurrentHashMap.newKeySet();
    private volatile Thread thread;
    private volatile MulticastSocket socket;

    public SSDPDiscoveryProvider(Context context) { }

    @Override public void addDeviceFilter(String serviceId, String filter) { filters.put(filter, serviceId); }
    @Override public void addListener(DiscoveryProviderListener l) { listeners.addIfAbsent(l); }
    @Override public void removeListener(DiscoveryProviderListener l) { listeners.remove(l); }
    @Override public void reset() { found.clear(); }

    @Override
    public synchronized void start() {
        if (thread != null) return;
        Thread t = new Thread(this::run, "SSDPDiscovery");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    @Override
    public synchronized void stop() {
        Thread t = thread;
        thread = null;
        MulticastSocket s = socket;
        if (s != null) s.close();
        if (t != null) t.interrupt();
    }

    private void run() {
        try (MulticastSocket s = new MulticastSocket()) {
            socket = s;
            s.setSoTimeout(1000);
            InetAddress group = InetAddress.getByName(GROUP);
            long nextSearch = 0;
            byte[] buf = new byte[4096];
            while (thread == Thread.currentThread()) {
                if (System.currentTimeMillis() >= nextSearch) {
                    for (String st : filters.keySet()) {
                        String msg = "M-SEARCH * HTTP/1.1\r\nHOST: " + GROUP + ":" + PORT
                                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + st + "\r\n\r\n";
                        byte[] b = msg.getBytes(StandardCharsets.US_ASCII);
                        s.send(new DatagramPacket(b, b.length, group, PORT));
                    }
                    nextSearch = System.currentTimeMillis() + 5000;
                }
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(p);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                handle(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), p.getAddress().getHostAddress());
            }
        } catch (Exception e) {
            if (thread != null) {
                for (DiscoveryProviderListener l : listeners)
                    l.onServiceDiscoveryFailed(this, new ServiceCommandError(0, String.valueOf(e.getMessage()), e));
            }
        } finally {
            socket = null;
        }
    }

    private static String header(String response, String name) {
        Matcher m = Pattern.compile("(?im)^" + name + ":\\s*(.*?)\\s*$").matcher(response);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Nothing here ever calls onServiceRemoved, unlike Connect SDK's SSDP provider, which drops
     * services that send ssdp:byebye or stop answering; messages without an ST header, such as
     * NOTIFY announcements, are skipped.
     */
    private void handle(String response, String ip) {
        String st = header(response, "ST");
        String location = header(response, "LOCATION");
        if (st == null) return;
        String serviceId = filters.get(st);
        if (serviceId == null) return;
        if (!found.add(ip + "|" + serviceId)) return;
        ServiceDescription d = new ServiceDescription();
        d.setIpAddress(ip);
        d.setServiceID(serviceId);
        d.setServiceFilter(st);
        String usn = header(response, "USN");
        d.setUUID(usn != null ? usn : ip + "|" + serviceId);
        if (location != null) {
            try {
                URL url = new URL(location);
                d.setPort(url.getPort() > 0 ? url.getPort() : 80);
                readDescription(url, d);
            } catch (Exception ignored) { }
        }
        for (DiscoveryProviderListener l : listeners) l.onServiceAdded(this, d);
    }

    private static void readDescription(URL url, ServiceDescription d) throws Exception {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(2000);
        try (InputStream in = c.getInputStream()) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            d.setFriendlyName(tag(xml, "friendlyName"));
            d.setManufacturer(tag(xml, "manufacturer"));
            d.setModelName(tag(xml, "modelName"));
            d.setModelNumber(tag(xml, "modelNumber"));
        } finally {
            c.disconnect();
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
