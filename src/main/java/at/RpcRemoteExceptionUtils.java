package at;

import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.ByteString;

import org.apache.commons.lang3.SerializationUtils;

public class RpcRemoteExceptionUtils {
    public static ServerContextProtos.Exception createExceptionMessage(Throwable e) {
        ServerContextProtos.Exception.Builder builder = ServerContextProtos.Exception.newBuilder();
        builder.setSerializedException(ByteString.copyFrom(SerializationUtils.serialize(e)));
        return builder.build();
    }

    public static void checkForException(ServerContextProtos.ServiceResponse response) throws Throwable {
        if(response.hasException()) {
            Throwable t = (Throwable) SerializationUtils.deserialize(response.getException().getSerializedException().toByteArray());
            throw t;
        }
    }
}
