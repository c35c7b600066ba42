/*
 * Handles one incoming request: it reads the message header, picks the handler call by method name
 * and writes a reply that reuses the request's sequence number. It knows three names, refresh,
 * removeServiceFilter and addServiceFilter, and answers any other name with an error message. The
 * handler is cast to app.device.EndpointDiscoveryService on each call, so a handler of another
 * type fails with ClassCastException.
 */
package device;

public final class ServiceProcessor<I extends ServiceHandler> implements fx.g {

    public final ServiceHandler iface_;

    public ServiceProcessor(ServiceHandler iface)
    {
        iface_ = iface;
    }

    @Override
    public final boolean a(
        gx.h_2 iprot,
        gx.h_2 oprot
    ) throws fx.f_2 {
        // seqid is kept here so every reply, including error replies from the catch block, carries
        // the request's number.
        gx.g msg = iprot.o();
        int seqid = msg.c;

        try {
            if (
                msg.a.equals("refresh")
            ) {
                RefreshArgs args = new RefreshArgs();
                args.read(iprot);
                iprot.p();
                boolean[] resultSetFlags = new boolean[1];
                boolean result_ = ((app.device.EndpointDiscoveryService)iface_).refresh(
                    args.filter,
                    args.callbackInfo);
                // The flag is always true once refresh returns, so the success field is always
                // written.
                resultSetFlags[0] = true;
                oprot.G(new gx.g("refresh", (byte) 2, seqid));
                oprot.J();
                if (resultSetFlags[0]) {
                    oprot.w(RefreshResult.successField);
                    oprot.v(result_);
                    oprot.x();
                }
                oprot.y();
                oprot.K();
                oprot.H();
                oprot.a.c();
            }
            else
            if (
                msg.a.equals("removeServiceFilter")
            ) {
                RemoveServiceFilterArgs args = new RemoveServiceFilterArgs();
                args.read(iprot);
                iprot.p();
                // This is thrown after the request has been consumed and before any reply is
                // written.
                if (args.filter == null) {
                    throw new IllegalArgumentException("filter cannot be null.");
                }
                ((app.device.EndpointDiscoveryService)iface_).removeServiceFilter(
                    new filters.ServiceFilter(args.filter),
                    args.callbackInfo);
                oprot.G(new gx.g("removeServiceFilter", (byte) 2, seqid));
                oprot.J();
                oprot.y();
                oprot.K();
                oprot.H();
                oprot.a.c();
            }
            else
            if (
                msg.a.equals("addServiceFilter")
            ) {
                AddServiceFilterArgs args = new AddServiceFilterArgs();
                args.read(iprot);
                iprot.p();
                ((app.device.EndpointDiscoveryService)iface_).addServiceFilter(
                    args.filter,
                    args.callbackInfo);
                oprot.G(new gx.g("addServiceFilter", (byte) 2, seqid));
                oprot.J();
                oprot.y();
                oprot.K();
                oprot.H();
                oprot.a.c();
            }
            else
            {
                // gx.k_2.a is called with 12, the struct code the read paths use, and then
                // iprot.p(), both before the error reply with code 1 is written.
                gx.k_2.a(iprot, (byte) 12);
                iprot.p();
                fx.b_2 x = new fx.b_2(1, "Invalid method name: '"+msg.a+"'");
                oprot.G(new gx.g(msg.a, (byte) 3, msg.c));
                x.b(oprot);
                oprot.H();
                oprot.a.c();
            }
        } catch (gx.i_2 e) {
            iprot.p();
            fx.b_2 x = new fx.b_2(7, e.getMessage());
            oprot.G(new gx.g(msg.a, (byte) 3, seqid));
            x.b(oprot);
            oprot.H();
            oprot.a.c();
            return false;
        }

        // Reached after a normal reply or an invalid-name reply has been written.
        return true;
    }

}
