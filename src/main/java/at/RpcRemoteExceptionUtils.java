/*
 * Carries a Throwable through a service response as Java-serialized bytes inside a protobuf
 * Exception message. createExceptionMessage serializes it on the sending side. checkForException
 * reads it back from a ServiceResponse and rethrows it. Each class in the stream is resolved
 * through a name filter, and any class outside the allowed pattern stops the read with
 * InvalidClassException.
 */
package at;

import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.apache.commons.lang3.SerializationUtils;

public class RpcRemoteExceptionUtils {
    public static ServerContextProtos.Exception createExceptionMessage(Throwable e) {
        ServerContextProtos.Exception.Builder builder = ServerContextProtos.Exception.newBuilder();
        // Serialization covers the whole object graph, including cause and stack trace, so each
        // object it reaches must be Serializable.
        builder.setSerializedException(ByteString.copyFrom(SerializationUtils.serialize(e)));
        return builder.build();
    }

    public static void checkForException(ServerContextProtos.ServiceResponse response) throws Throwable {
        if(response.hasException()) {
            ObjectInputStream in = new ObjectInputStream(response.getException().getSerializedException().newInput()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only the services' exceptions and the java.lang classes and lists a Throwable is made of are read.
                    if (!desc.getName().matches("(servercontext|java\\.lang)\\.[^.]+|\\[Ljava\\.lang\\.StackTraceElement;|java\\.util\\.(Collections\\$EmptyList|ArrayList)")) {
                        throw new InvalidClassException(desc.getName(), "not read from a service response");
                    }
                    return super.resolveClass(desc);
                }
            };
            // The decoded object is thrown as its own type; a response without an exception
            // returns normally.
            Throwable t = (Throwable) in.readObject();
            throw t;
        }
    }
}
