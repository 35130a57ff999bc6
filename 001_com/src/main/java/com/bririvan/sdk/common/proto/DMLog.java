package com.bririvan.sdk.common.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DMLog {
    public static Descriptors.FileDescriptor descriptor;
    public static final Descriptors.Descriptor internal_static_dm_sdk_LogInfo_descriptor;
    public static final GeneratedMessage.FieldAccessorTable internal_static_dm_sdk_LogInfo_fieldAccessorTable;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 27, 1, "", DMLog.class.getName());
        String[] descriptorData = {"\n\u000flog_types.proto\u0012\u0006dm_sdk\"x\n\u0007LogInfo\u0012\u001f\n\u0005level\u0018\u0001 \u0001(\u000e2\u0010.dm_sdk.LogLevel\u0012\u001d\n\u0004type\u0018\u0002 \u0001(\u000e2\u000f.dm_sdk.LogType\u0012\u0010\n\blog_time\u0018\u0003 \u0001(\u0003\u0012\u000e\n\u0006module\u0018\u0004 \u0001(\t\u0012\u000b\n\u0003msg\u0018\u0005 \u0001(\t*=\n\u0007LogType\u0012\u000b\n\u0007RUNNING\u0010\u0000\u0012\u000e\n\nIMPRESSION\u0010\u0001\u0012\t\n\u0005CLICK\u0010\u0002\u0012\n\n\u0006ACTION\u0010\u0003*4\n\bLogLevel\u0012\t\n\u0005DEBUG\u0010\u0000\u0012\b\n\u0004INFO\u0010\u0001\u0012\b\n\u0004WARN\u0010\u0002\u0012\t\n\u0005ERROR\u0010\u0003B#\n\u001acom.domob.sdk.common.protoB\u0005DMLogb\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        Descriptors.Descriptor messageDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_dm_sdk_LogInfo_descriptor = messageDescriptor;
        internal_static_dm_sdk_LogInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(messageDescriptor, new String[]{"Level", "Type", "LogTime", "Module", "Msg"});
        descriptor.resolveAllFeaturesImmutable();
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface LogInfoOrBuilder extends MessageOrBuilder {
        LogLevel getLevel();

        int getLevelValue();

        long getLogTime();

        String getModule();

        ByteString getModuleBytes();

        String getMsg();

        ByteString getMsgBytes();

        LogType getType();

        int getTypeValue();
    }

    public static final class LogInfo extends GeneratedMessage implements LogInfoOrBuilder {
        public static final int LEVEL_FIELD_NUMBER = 1;
        public static final int LOG_TIME_FIELD_NUMBER = 3;
        public static final int MODULE_FIELD_NUMBER = 4;
        public static final int MSG_FIELD_NUMBER = 5;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final LogInfo DEFAULT_INSTANCE;
        public static final Parser<LogInfo> PARSER;
        public static final long serialVersionUID = 0;
        public int level_;
        public long logTime_;
        public byte memoizedIsInitialized;
        public volatile Object module_;
        public volatile Object msg_;
        public int type_;

        private LogInfo(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.level_ = 0;
            this.type_ = 0;
            this.logTime_ = 0;
            this.module_ = "";
            this.msg_ = "";
            this.memoizedIsInitialized = -1;
        }

        public LogInfo() {
            this.level_ = 0;
            this.type_ = 0;
            this.logTime_ = 0;
            this.module_ = "";
            this.msg_ = "";
            this.memoizedIsInitialized = -1;
            this.level_ = 0;
            this.type_ = 0;
            this.module_ = "";
            this.msg_ = "";
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DMLog.internal_static_dm_sdk_LogInfo_descriptor;
        }

        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return DMLog.internal_static_dm_sdk_LogInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(LogInfo.class, Builder.class);
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public int getLevelValue() {
            return this.level_;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public LogLevel getLevel() {
            LogLevel forNumber = LogLevel.forNumber(this.level_);
            return forNumber == null ? LogLevel.UNRECOGNIZED : forNumber;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public int getTypeValue() {
            return this.type_;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public LogType getType() {
            LogType forNumber = LogType.forNumber(this.type_);
            return forNumber == null ? LogType.UNRECOGNIZED : forNumber;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public long getLogTime() {
            return this.logTime_;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public String getModule() {
            Object obj = this.module_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.module_ = stringUtf8;
            return stringUtf8;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public ByteString getModuleBytes() {
            Object obj = this.module_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.module_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public String getMsg() {
            Object obj = this.msg_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.msg_ = stringUtf8;
            return stringUtf8;
        }

        @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
        public ByteString getMsgBytes() {
            Object obj = this.msg_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.msg_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        @Override // com.google.protobuf.GeneratedMessage, com.google.protobuf.AbstractMessage, com.google.protobuf.Message
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override // com.google.protobuf.GeneratedMessage, com.google.protobuf.AbstractMessage, com.google.protobuf.Message
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.level_ != LogLevel.DEBUG.getNumber()) {
                codedOutputStream.writeEnum(1, this.level_);
            }
            if (this.type_ != LogType.RUNNING.getNumber()) {
                codedOutputStream.writeEnum(2, this.type_);
            }
            long logTime = this.logTime_;
            if (logTime != 0) {
                codedOutputStream.writeInt64(3, logTime);
            }
            if (!GeneratedMessage.isStringEmpty(this.module_)) {
                GeneratedMessage.writeString(codedOutputStream, 4, this.module_);
            }
            if (!GeneratedMessage.isStringEmpty(this.msg_)) {
                GeneratedMessage.writeString(codedOutputStream, 5, this.msg_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int computeEnumSize = this.level_ != LogLevel.DEBUG.getNumber() ? 0 + CodedOutputStream.computeEnumSize(1, this.level_) : 0;
            if (this.type_ != LogType.RUNNING.getNumber()) {
                computeEnumSize += CodedOutputStream.computeEnumSize(2, this.type_);
            }
            long logTime = this.logTime_;
            if (logTime != 0) {
                computeEnumSize += CodedOutputStream.computeInt64Size(3, logTime);
            }
            if (!GeneratedMessage.isStringEmpty(this.module_)) {
                computeEnumSize += GeneratedMessage.computeStringSize(4, this.module_);
            }
            if (!GeneratedMessage.isStringEmpty(this.msg_)) {
                computeEnumSize += GeneratedMessage.computeStringSize(5, this.msg_);
            }
            int serializedSize = computeEnumSize + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogInfo)) {
                return super.equals(obj);
            }
            LogInfo logInfo = (LogInfo) obj;
            return this.level_ == logInfo.level_ && this.type_ == logInfo.type_ && getLogTime() == logInfo.getLogTime() && getModule().equals(logInfo.getModule()) && getMsg().equals(logInfo.getMsg()) && getUnknownFields().equals(logInfo.getUnknownFields());
        }

        @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = (((((((((((((((((((((((41 * 19) + getDescriptor().hashCode()) * 37) + 1) * 53) + this.level_) * 37) + 2) * 53) + this.type_) * 37) + 3) * 53) + Internal.hashLong(getLogTime())) * 37) + 4) * 53) + getModule().hashCode()) * 37) + 5) * 53) + getMsg().hashCode()) * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static LogInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static LogInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static LogInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static LogInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static LogInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static LogInfo parseFrom(InputStream inputStream) throws IOException {
            return (LogInfo) GeneratedMessage.parseWithIOException(PARSER, inputStream);
        }

        public static LogInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (LogInfo) GeneratedMessage.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static LogInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (LogInfo) GeneratedMessage.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static LogInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (LogInfo) GeneratedMessage.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static LogInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (LogInfo) GeneratedMessage.parseWithIOException(PARSER, codedInputStream);
        }

        public static LogInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (LogInfo) GeneratedMessage.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override // com.google.protobuf.GeneratedMessage, com.google.protobuf.AbstractMessageLite
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(LogInfo logInfo) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(logInfo);
        }

        @Override // com.google.protobuf.GeneratedMessage, com.google.protobuf.AbstractMessageLite
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override // com.google.protobuf.GeneratedMessage
        public Builder newBuilderForType(AbstractMessage.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static LogInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LogInfo> parser() {
            return PARSER;
        }

        @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message, com.google.protobuf.MessageLite
        public Parser<LogInfo> getParserForType() {
            return PARSER;
        }

        @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
        public LogInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 27, 1, "", LogInfo.class.getName());
            DEFAULT_INSTANCE = new LogInfo();
            PARSER = new AbstractParser<LogInfo>() { // from class: com.bririvan.sdk.common.proto.DMLog.LogInfo.1
                @Override // com.google.protobuf.Parser
                public LogInfo parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    Builder newBuilder = LogInfo.newBuilder();
                    try {
                        newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                        return newBuilder.buildPartial();
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(newBuilder.buildPartial());
                    } catch (UninitializedMessageException e2) {
                        throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                    } catch (IOException e3) {
                        throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements LogInfoOrBuilder {
            public int bitField0_;
            public int level_;
            public long logTime_;
            public Object module_;
            public Object msg_;
            public int type_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DMLog.internal_static_dm_sdk_LogInfo_descriptor;
            }

            @Override // com.google.protobuf.GeneratedMessage.Builder
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return DMLog.internal_static_dm_sdk_LogInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(LogInfo.class, Builder.class);
            }

            private Builder() {
                this.level_ = 0;
                this.type_ = 0;
                this.module_ = "";
                this.msg_ = "";
            }

            private Builder(AbstractMessage.BuilderParent builderParent) {
                super(builderParent);
                this.level_ = 0;
                this.type_ = 0;
                this.module_ = "";
                this.msg_ = "";
            }

            @Override // com.google.protobuf.GeneratedMessage.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.Message.Builder
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.level_ = 0;
                this.type_ = 0;
                this.logTime_ = 0;
                this.module_ = "";
                this.msg_ = "";
                return this;
            }

            @Override // com.google.protobuf.GeneratedMessage.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
            public Descriptors.Descriptor getDescriptorForType() {
                return DMLog.internal_static_dm_sdk_LogInfo_descriptor;
            }

            @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
            public LogInfo getDefaultInstanceForType() {
                return LogInfo.getDefaultInstance();
            }

            @Override // com.google.protobuf.GeneratedMessage.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
            public LogInfo build() {
                LogInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override // com.google.protobuf.GeneratedMessage.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
            public LogInfo buildPartial() {
                LogInfo logInfo = new LogInfo(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(logInfo);
                }
                onBuilt();
                return logInfo;
            }

            private void buildPartial0(LogInfo logInfo) {
                int fromBitField0 = this.bitField0_;
                if ((fromBitField0 & 1) != 0) {
                    logInfo.level_ = this.level_;
                }
                if ((fromBitField0 & 2) != 0) {
                    logInfo.type_ = this.type_;
                }
                if ((fromBitField0 & 4) != 0) {
                    logInfo.logTime_ = this.logTime_;
                }
                if ((fromBitField0 & 8) != 0) {
                    logInfo.module_ = this.module_;
                }
                if ((fromBitField0 & 16) != 0) {
                    logInfo.msg_ = this.msg_;
                }
            }

            @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
            public Builder mergeFrom(Message message) {
                if (message instanceof LogInfo) {
                    return mergeFrom((LogInfo) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(LogInfo logInfo) {
                if (logInfo == LogInfo.getDefaultInstance()) {
                    return this;
                }
                if (logInfo.level_ != 0) {
                    setLevelValue(logInfo.getLevelValue());
                }
                if (logInfo.type_ != 0) {
                    setTypeValue(logInfo.getTypeValue());
                }
                if (logInfo.getLogTime() != 0) {
                    setLogTime(logInfo.getLogTime());
                }
                if (!logInfo.getModule().isEmpty()) {
                    this.module_ = logInfo.module_;
                    this.bitField0_ |= 8;
                    onChanged();
                }
                if (!logInfo.getMsg().isEmpty()) {
                    this.msg_ = logInfo.msg_;
                    this.bitField0_ |= 16;
                    onChanged();
                }
                mergeUnknownFields(logInfo.getUnknownFields());
                onChanged();
                return this;
            }

            @Override // com.google.protobuf.GeneratedMessage.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.MessageLite.Builder
            public final boolean isInitialized() {
                return true;
            }

            @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.MessageLite.Builder
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                if (extensionRegistryLite == null) {
                    throw null;
                }
                boolean done = false;
                try {
                    while (!done) {
                        int readTag = codedInputStream.readTag();
                        // Tag 0 marks the end of the input
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.level_ = codedInputStream.readEnum();
                            this.bitField0_ |= 1;
                        } else if (readTag == 16) {
                            this.type_ = codedInputStream.readEnum();
                            this.bitField0_ |= 2;
                        } else if (readTag == 24) {
                            this.logTime_ = codedInputStream.readInt64();
                            this.bitField0_ |= 4;
                        } else if (readTag == 34) {
                            this.module_ = codedInputStream.readStringRequireUtf8();
                            this.bitField0_ |= 8;
                        } else if (readTag == 42) {
                            this.msg_ = codedInputStream.readStringRequireUtf8();
                            this.bitField0_ |= 16;
                        } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    onChanged();
                }
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public int getLevelValue() {
                return this.level_;
            }

            public Builder setLevelValue(int value) {
                this.level_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public LogLevel getLevel() {
                LogLevel forNumber = LogLevel.forNumber(this.level_);
                return forNumber == null ? LogLevel.UNRECOGNIZED : forNumber;
            }

            public Builder setLevel(LogLevel logLevel) {
                if (logLevel == null) {
                    throw null;
                }
                this.bitField0_ |= 1;
                this.level_ = logLevel.getNumber();
                onChanged();
                return this;
            }

            public Builder clearLevel() {
                this.bitField0_ &= -2;
                this.level_ = 0;
                onChanged();
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public int getTypeValue() {
                return this.type_;
            }

            public Builder setTypeValue(int value) {
                this.type_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public LogType getType() {
                LogType forNumber = LogType.forNumber(this.type_);
                return forNumber == null ? LogType.UNRECOGNIZED : forNumber;
            }

            public Builder setType(LogType logType) {
                if (logType == null) {
                    throw null;
                }
                this.bitField0_ |= 2;
                this.type_ = logType.getNumber();
                onChanged();
                return this;
            }

            public Builder clearType() {
                this.bitField0_ &= -3;
                this.type_ = 0;
                onChanged();
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public long getLogTime() {
                return this.logTime_;
            }

            public Builder setLogTime(long value) {
                this.logTime_ = value;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder clearLogTime() {
                this.bitField0_ &= -5;
                this.logTime_ = 0;
                onChanged();
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public String getModule() {
                Object obj = this.module_;
                if (!(obj instanceof String)) {
                    String stringUtf8 = ((ByteString) obj).toStringUtf8();
                    this.module_ = stringUtf8;
                    return stringUtf8;
                }
                return (String) obj;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public ByteString getModuleBytes() {
                Object obj = this.module_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.module_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public Builder setModule(String str) {
                if (str == null) {
                    throw null;
                }
                this.module_ = str;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            public Builder clearModule() {
                this.module_ = LogInfo.getDefaultInstance().getModule();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            public Builder setModuleBytes(ByteString byteString) {
                if (byteString == null) {
                    throw null;
                }
                GeneratedMessage.checkByteStringIsUtf8(byteString);
                this.module_ = byteString;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public String getMsg() {
                Object obj = this.msg_;
                if (!(obj instanceof String)) {
                    String stringUtf8 = ((ByteString) obj).toStringUtf8();
                    this.msg_ = stringUtf8;
                    return stringUtf8;
                }
                return (String) obj;
            }

            @Override // com.bririvan.sdk.common.proto.DMLog.LogInfoOrBuilder
            public ByteString getMsgBytes() {
                Object obj = this.msg_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.msg_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public Builder setMsg(String str) {
                if (str == null) {
                    throw null;
                }
                this.msg_ = str;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            public Builder clearMsg() {
                this.msg_ = LogInfo.getDefaultInstance().getMsg();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            public Builder setMsgBytes(ByteString byteString) {
                if (byteString == null) {
                    throw null;
                }
                GeneratedMessage.checkByteStringIsUtf8(byteString);
                this.msg_ = byteString;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }
        }
    }

    public enum LogType implements ProtocolMessageEnum {
        RUNNING(0),
        IMPRESSION(1),
        CLICK(2),
        ACTION(3),
        UNRECOGNIZED(-1);

        public static final int ACTION_VALUE = 3;
        public static final int CLICK_VALUE = 2;
        public static final int IMPRESSION_VALUE = 1;
        public static final int RUNNING_VALUE = 0;
        public static final Internal.EnumLiteMap<LogType> internalValueMap;
        public static final LogType[] VALUES;
        public final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static LogType valueOf(int value) {
            return forNumber(value);
        }

        public static LogType forNumber(int value) {
            if (value == 0) {
                return RUNNING;
            }
            if (value == 1) {
                return IMPRESSION;
            }
            if (value == 2) {
                return CLICK;
            }
            if (value != 3) {
                return null;
            }
            return ACTION;
        }

        public static Internal.EnumLiteMap<LogType> internalGetValueMap() {
            return internalValueMap;
        }

        @Override // com.google.protobuf.ProtocolMessageEnum
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this != UNRECOGNIZED) {
                return getDescriptor().getValues().get(ordinal());
            }
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }

        @Override // com.google.protobuf.ProtocolMessageEnum
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return DMLog.getDescriptor().getEnumTypes().get(0);
        }

        public static LogType valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
        }

        LogType(int value) {
            this.value = value;
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 27, 1, "", LogType.class.getName());
            internalValueMap = new Internal.EnumLiteMap<LogType>() { // from class: com.bririvan.sdk.common.proto.DMLog.LogType.1
                @Override // com.google.protobuf.Internal.EnumLiteMap
                public LogType findValueByNumber(int number) {
                    return LogType.forNumber(number);
                }
            };
            VALUES = values();
        }
    }

    public enum LogLevel implements ProtocolMessageEnum {
        DEBUG(0),
        INFO(1),
        WARN(2),
        ERROR(3),
        UNRECOGNIZED(-1);

        public static final int DEBUG_VALUE = 0;
        public static final int ERROR_VALUE = 3;
        public static final int INFO_VALUE = 1;
        public static final int WARN_VALUE = 2;
        public static final Internal.EnumLiteMap<LogLevel> internalValueMap;
        public static final LogLevel[] VALUES;
        public final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static LogLevel valueOf(int value) {
            return forNumber(value);
        }

        public static LogLevel forNumber(int value) {
            if (value == 0) {
                return DEBUG;
            }
            if (value == 1) {
                return INFO;
            }
            if (value == 2) {
                return WARN;
            }
            if (value != 3) {
                return null;
            }
            return ERROR;
        }

        public static Internal.EnumLiteMap<LogLevel> internalGetValueMap() {
            return internalValueMap;
        }

        @Override // com.google.protobuf.ProtocolMessageEnum
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this != UNRECOGNIZED) {
                return getDescriptor().getValues().get(ordinal());
            }
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }

        @Override // com.google.protobuf.ProtocolMessageEnum
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return DMLog.getDescriptor().getEnumTypes().get(1);
        }

        public static LogLevel valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
        }

        LogLevel(int value) {
            this.value = value;
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 27, 1, "", LogLevel.class.getName());
            internalValueMap = new Internal.EnumLiteMap<LogLevel>() { // from class: com.bririvan.sdk.common.proto.DMLog.LogLevel.1
                @Override // com.google.protobuf.Internal.EnumLiteMap
                public LogLevel findValueByNumber(int number) {
                    return LogLevel.forNumber(number);
                }
            };
            VALUES = values();
        }
    }
}
