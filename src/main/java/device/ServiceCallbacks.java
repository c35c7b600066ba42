/*
 * Defines a two-call callback interface and a client that runs each call as a blocking request and
 * reply over two protocol objects. Each call increments seqid_, writes a named message with its
 * arguments as numbered fields, and then reads the reply. A remote error is rethrown, a reply with
 * a different sequence number is rejected, and otherwise the boolean in field 0 is returned. The
 * Args classes only hold the field descriptors the client writes.
 */
package device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceCallbacks {

    public interface ServiceCallbackHandler {

        boolean servicesUpdate(List<ServiceEndpointData> endpoints, HashMap<String, String> context) throws fx.f_2;

        boolean refreshComplete(HashMap<String, String> context) throws fx.f_2;
    }

    public static final class ServiceCallbackClient implements fx.i_2, ServiceCallbackHandler {

        public ServiceCallbackClient(gx.h_2 iprot, gx.h_2 oprot) {
            iprot_ = iprot;
            oprot_ = oprot;
        }

        public final gx.h_2 iprot_;
        public final gx.h_2 oprot_;

        /**
         * Shared by send and recv: send pre-increments it and recv requires the reply to carry the
         * same value, so two calls interleaved on one client fail the sequence check.
         */
        public int seqid_;

        @Override
        public boolean servicesUpdate(List<ServiceEndpointData> endpoints, HashMap<String, String> context) throws fx.f_2
        {
            send_servicesUpdate(endpoints, context);
            return recv_servicesUpdate();
        }

        /**
         * Writes context as field 1 before endpoints as field 2, the reverse of the parameter
         * order, and leaves out either one when null. Each endpoint is written inline, with
         * device, description and channel ids as fields 1 to 3, each skipped when null.
         */
        private void send_servicesUpdate(List<ServiceEndpointData> endpoints, HashMap<String, String> context) throws fx.f_2
        {
            oprot_.G(new gx.g("servicesUpdate", (byte) 1, ++seqid_));
            oprot_.J();
            if (context != null) {
                oprot_.w(ServicesUpdateArgs.servicesUpdateDictField);
                {
                    // The map header gives type code 11 for both keys and values, the string code
                    // ConnectionInfo uses, and the entry count; an empty map still writes its
                    // header with count 0.
                    oprot_.E(new gx.f_2((byte) 11, (byte) 11, context.size()));
                    for (Map.Entry<String, String> _iter4_ : context.entrySet()) {
                        oprot_.I(_iter4_.getKey());
                        oprot_.I(_iter4_.getValue());
                    }
                    oprot_.F();
                }
                oprot_.x();
            }
            if (endpoints != null) {
                oprot_.w(ServicesUpdateArgs.servicesUpdateListField);
                {
                    // The list header takes its count before the loop, so endpoints must not
                    // change size while it is being written.
                    oprot_.C(new gx.e_2((byte) 12, endpoints.size()));
                    for (ServiceEndpointData _iter5_ : endpoints) {
                        oprot_.J();
                        if (_iter5_.device != null) {
                            oprot_.w(ServiceEndpointData.deviceField);
                            _iter5_.device.write(oprot_);
                            oprot_.x();
                        }
                        if (_iter5_.serviceDescription != null) {
                            oprot_.w(ServiceEndpointData.serviceDescriptionField);
                            _iter5_.serviceDescription.write(oprot_);
                            oprot_.x();
                        }
                        if (_iter5_.channelIds != null) {
                            oprot_.w(ServiceEndpointData.channelIdsField);
                            oprot_.C(new gx.e_2((byte) 11, _iter5_.channelIds.size()));
                            for (String channelId : _iter5_.channelIds) {
                                oprot_.I(channelId);
                            }
                            oprot_.D();
                            oprot_.x();
                        }
                        oprot_.y();
                        oprot_.K();
                    }
                    oprot_.D();
                }
                oprot_.x();
            }
            ak.c_2.c(oprot_);
            oprot_.a.c();
        }

        /**
         * A message kind of 3 means the peer sent an error, which fx.b_2.a reads and which is
         * thrown after iprot_.p(). Otherwise the fields are scanned, and any that is not field 0
         * of type 2 goes to gx.k_2.a.
         */
        private boolean recv_servicesUpdate() throws fx.f_2
        {
            gx.g msg = iprot_.o();
            if (msg.b == 3) {
                fx.b_2 x = fx.b_2.a(iprot_);
                iprot_.p();
                throw x;
            }
            // This check runs before the body is read, so a mismatched reply's fields stay unread
            // on the stream.
            if (msg.c != seqid_) {
                throw new fx.b_2(4, "servicesUpdate failed: out of sequence response");
            }
            // A local flag tells a received false apart from a reply that never carried field 0;
            // the latter ends in the code 5 error below.
            boolean[] setFlags = new boolean[1];
            iprot_.t();
            boolean success = false;
            while (true) {
                gx.c_2 field = iprot_.f();
                if (field.a == 0) {
                    break;
                }
                // the result is the boolean in field 0
                if (field.b == 0 && field.a == 2) {
                    success = iprot_.c();
                    setFlags[0] = true;
                } else {
                    gx.k_2.a(iprot_, field.a);
                }
                iprot_.g();
            }
            iprot_.u();
            iprot_.p();
            if (setFlags[0]) {
                return success;
            }
            throw new fx.b_2(5, "servicesUpdate failed: unknown result");
        }

        @Override
        public boolean refreshComplete(HashMap<String, String> context) throws fx.f_2
        {
            send_refreshComplete(context);
            return recv_refreshComplete();
        }

        /**
         * Uses the same framing as send_servicesUpdate but carries only the context map, which is
         * left out when null.
         */
        private void send_refreshComplete(HashMap<String, String> context) throws fx.f_2
        {
            oprot_.G(new gx.g("refreshComplete", (byte) 1, ++seqid_));
            oprot_.J();
            if (context != null) {
                oprot_.w(RefreshCompleteArgs.refreshCompleteDictField);
                {
                    oprot_.E(new gx.f_2((byte) 11, (byte) 11, context.size()));
                    for (Map.Entry<String, String> _iter4_ : context.entrySet()) {
                        oprot_.I(_iter4_.getKey());
                        oprot_.I(_iter4_.getValue());
                    }
                    oprot_.F();
                }
                oprot_.x();
            }
            ak.c_2.c(oprot_);
            oprot_.a.c();
        }

        /**
         * Mirrors recv_servicesUpdate, including the sequence check and the code 5 error when
         * field 0 is absent.
         */
        private boolean recv_refreshComplete() throws fx.f_2
        {
            gx.g msg = iprot_.o();
            if (msg.b == 3) {
                fx.b_2 x = fx.b_2.a(iprot_);
                iprot_.p();
                throw x;
            }
            if (msg.c != seqid_) {
                throw new fx.b_2(4, "refreshComplete failed: out of sequence response");
            }
            boolean[] setFlags = new boolean[1];
            iprot_.t();
            boolean success = false;
            while (true) {
                gx.c_2 field = iprot_.f();
                if (field.a == 0) {
                    break;
                }
                // the result is the boolean in field 0
                if (field.b == 0 && field.a == 2) {
                    success = iprot_.c();
                    setFlags[0] = true;
                } else {
                    gx.k_2.a(iprot_, field.a);
                }
                iprot_.g();
            }
            iprot_.u();
            iprot_.p();
            if (setFlags[0]) {
                return success;
            }
            throw new fx.b_2(5, "refreshComplete failed: unknown result");
        }

        /**
         * Passes the one protocol object as both input and output, so requests and replies share
         * it.
         */
        public static final class ClientFactory implements fx.j
        {
            public ClientFactory() {}

            @Override
            public final fx.i_2 a(gx.h_2 prot)
            {
                return new ServiceCallbackClient(prot, prot);
            }
        }

    }

    /**
     * These numbers must match what send_servicesUpdate writes: 1 for the context map and 2 for
     * the endpoint list.
     */
    public static final class ServicesUpdateArgs implements Serializable {

        public static final gx.c_2 servicesUpdateDictField = new gx.c_2((byte)13, (short)1);

        public static final gx.c_2 servicesUpdateListField = new gx.c_2((byte)15, (short)2);
    }

    public static final class RefreshCompleteArgs implements Serializable {

        public static final gx.c_2 refreshCompleteDictField = new gx.c_2((byte)13, (short)1);

    }

}
