/*
 * A protobuf-lite message type whose runtime behavior goes through dynamicMethod: the protobuf
 * runtime asks it for message info, new instances, builders, the default instance and the parser.
 * The static block creates and registers the default instance when the class loads.
 * BUILD_MESSAGE_INFO, GET_DEFAULT_INSTANCE, the parser and the builder all rely on that instance.
 */
package com.music.hero.free.music;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ExperimentMessage extends
    GeneratedMessageLite<ExperimentMessage, ExperimentMessage.Builder>
    implements MessageLiteOrBuilder {

    /**
     * Created on the first GET_PARSER request; volatile, so a parser published by one thread is
     * seen fully built by others.
     */
    public static volatile Parser<ExperimentMessage> PARSER;
    public final static ExperimentMessage DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                      Object arg0,
                                      Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, so this check never rejects it.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is cached, since the answer above is fixed.
                return null;
            case BUILD_MESSAGE_INFO:
                // The message info is built from the default instance and this field-name list.
                Object[] objects = new Object[] {"experimentId_"};
                return newMessageInfo(DEFAULT_INSTANCE,
                                          "",
                                          objects);
            case NEW_MUTABLE_INSTANCE:
                return new ExperimentMessage();
            case NEW_BUILDER:
                return
                    new Builder();
            case GET_DEFAULT_INSTANCE:
                return
                    DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking.
                Parser<ExperimentMessage> parser = PARSER;
                // The unlocked read serves the common case, and the second read inside the lock
                // stops two threads from each creating a parser.
                if (parser == null) {
                    synchronized (ExperimentMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any other request is unsupported.
                throw new UnsupportedOperationException();
        }

    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<ExperimentMessage, Builder>
        implements MessageLiteOrBuilder {

        /**
         * Private, so builders come only from NEW_BUILDER, and each starts from the default
         * instance.
         */
        private Builder() {
            super(ExperimentMessage.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new ExperimentMessage();
        GeneratedMessageLite.registerDefaultInstance(ExperimentMessage.class,
                                                    DEFAULT_INSTANCE);

    }
}
