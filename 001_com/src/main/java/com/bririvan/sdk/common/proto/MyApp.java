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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MyApp {
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public static final Descriptors.Descriptor
            internal_static_dm_sdk_App_descriptor;
    public static final GeneratedMessage.FieldAccessorTable
            internal_static_dm_sdk_App_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    public static Descriptors.FileDescriptor
            descriptor;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, /* major= */ 4, /* minor= */ 27, /* patch= */ 1, /* suffix= */ "", MyApp.class.getName());
        String[] descriptorData = {
            "\n" +
            "\u000Fapp_types.proto\u0012\u0006dm_sdk\"]\n" +
            "\u0003App\u0012\u0014\n" +
            "\fpackage_name\u0018\u0001 \u0001(\t\u0012\u0010\n" +
            "\bapp_name\u0018\u0002 \u0001(\t\u0012\u0013\n" +
            "\u000Bapp_version\u0018\u0004 \u0001(\t\u0012\u0019\n" +
            "\u0011app_store_version\u0018\u0005 \u0001(\tB#\n" +
            "\u001Acom.domob.sdk.common.protoB\u0005MyAppb\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{});
        internal_static_dm_sdk_App_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_dm_sdk_App_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_dm_sdk_App_descriptor, new String[]{"PackageName", "AppName", "AppVersion", "AppStoreVersion"});
        descriptor.resolveAllFeaturesImmutable();
    }

    /**
     * @describe: App数据
     */
    public static final class App extends GeneratedMessage implements AppOrBuilder {
        public static final long serialVersionUID = 0L;

        private App(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        public App() {
            packageName_ = "";
            appName_ = "";
            appVersion_ = "";
            appStoreVersion_ = "";
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_dm_sdk_App_descriptor;
        }

        public GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_dm_sdk_App_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            App.class, App.Builder.class);
        }

        public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
        public volatile Object packageName_ = "";

        /**
         * <pre>
         *应用的包名
         * </pre>
         *
         * <code>string package_name = 1;</code>
         *
         * @return The packageName.
         */
        @Override
        public String getPackageName() {
            Object ref = packageName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                packageName_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *应用的包名
         * </pre>
         *
         * <code>string package_name = 1;</code>
         *
         * @return The bytes for packageName.
         */
        @Override
        public ByteString
        getPackageNameBytes() {
            Object ref = packageName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                packageName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int APP_NAME_FIELD_NUMBER = 2;
        public volatile Object appName_ = "";

        /**
         * <pre>
         *应用的名称
         * </pre>
         *
         * <code>string app_name = 2;</code>
         *
         * @return The appName.
         */
        @Override
        public String getAppName() {
            Object ref = appName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                appName_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *应用的名称
         * </pre>
         *
         * <code>string app_name = 2;</code>
         *
         * @return The bytes for appName.
         */
        @Override
        public ByteString
        getAppNameBytes() {
            Object ref = appName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                appName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int APP_VERSION_FIELD_NUMBER = 4;
        public volatile Object appVersion_ = "";

        /**
         * <pre>
         *APP version
         * </pre>
         *
         * <code>string app_version = 4;</code>
         *
         * @return The appVersion.
         */
        @Override
        public String getAppVersion() {
            Object ref = appVersion_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                appVersion_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *APP version
         * </pre>
         *
         * <code>string app_version = 4;</code>
         *
         * @return The bytes for appVersion.
         */
        @Override
        public ByteString
        getAppVersionBytes() {
            Object ref = appVersion_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                appVersion_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int APP_STORE_VERSION_FIELD_NUMBER = 5;
        public volatile Object appStoreVersion_ = "";

        /**
         * <pre>
         *APP store version
         * </pre>
         *
         * <code>string app_store_version = 5;</code>
         *
         * @return The appStoreVersion.
         */
        @Override
        public String getAppStoreVersion() {
            Object ref = appStoreVersion_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                appStoreVersion_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *App store version
         * </pre>
         *
         * <code>string app_store_version = 5;</code>
         *
         * @return The bytes for appStoreVersion.
         */
        @Override
        public ByteString
        getAppStoreVersionBytes() {
            Object ref = appStoreVersion_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                appStoreVersion_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!GeneratedMessage.isStringEmpty(packageName_)) {
                GeneratedMessage.writeString(output, 1, packageName_);
            }
            if (!GeneratedMessage.isStringEmpty(appName_)) {
                GeneratedMessage.writeString(output, 2, appName_);
            }
            if (!GeneratedMessage.isStringEmpty(appVersion_)) {
                GeneratedMessage.writeString(output, 4, appVersion_);
            }
            if (!GeneratedMessage.isStringEmpty(appStoreVersion_)) {
                GeneratedMessage.writeString(output, 5, appStoreVersion_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!GeneratedMessage.isStringEmpty(packageName_)) {
                size += GeneratedMessage.computeStringSize(1, packageName_);
            }
            if (!GeneratedMessage.isStringEmpty(appName_)) {
                size += GeneratedMessage.computeStringSize(2, appName_);
            }
            if (!GeneratedMessage.isStringEmpty(appVersion_)) {
                size += GeneratedMessage.computeStringSize(4, appVersion_);
            }
            if (!GeneratedMessage.isStringEmpty(appStoreVersion_)) {
                size += GeneratedMessage.computeStringSize(5, appStoreVersion_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof App)) {
                return super.equals(obj);
            }
            App other = (App) obj;

            if (!getPackageName()
                    .equals(other.getPackageName())) return false;
            if (!getAppName()
                    .equals(other.getAppName())) return false;
            if (!getAppVersion()
                    .equals(other.getAppVersion())) return false;
            if (!getAppStoreVersion()
                    .equals(other.getAppStoreVersion())) return false;
            if (!getUnknownFields().equals(other.getUnknownFields())) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + PACKAGE_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getPackageName().hashCode();
            hash = (37 * hash) + APP_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getAppName().hashCode();
            hash = (37 * hash) + APP_VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getAppVersion().hashCode();
            hash = (37 * hash) + APP_STORE_VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getAppStoreVersion().hashCode();
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static App parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static App parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static App parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static App parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static App parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static App parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static App parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }

        public static App parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static App parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static App parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static App parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }

        public static App parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(App prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(
                AbstractMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code dm_sdk.App}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:dm_sdk.App)
                AppOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_dm_sdk_App_descriptor;
            }

            @Override
            public FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_dm_sdk_App_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                App.class, Builder.class);
            }

            private Builder() {

            }

            private Builder(
                    AbstractMessage.BuilderParent parent) {
                super(parent);

            }

            @Override
            public Builder clear() {
                super.clear();
                bitField0_ = 0;
                packageName_ = "";
                appName_ = "";
                appVersion_ = "";
                appStoreVersion_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_dm_sdk_App_descriptor;
            }

            @Override
            public App getDefaultInstanceForType() {
                return App.getDefaultInstance();
            }

            @Override
            public App build() {
                App result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public App buildPartial() {
                App result = new App(this);
                if (bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            private void buildPartial0(App result) {
                int from_bitField0_ = bitField0_;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.packageName_ = packageName_;
                }
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    result.appName_ = appName_;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.appVersion_ = appVersion_;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    result.appStoreVersion_ = appStoreVersion_;
                }
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof App) {
                    return mergeFrom((App) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(App other) {
                if (other == App.getDefaultInstance()) {
                    return this;
                }
                if (!other.getPackageName().isEmpty()) {
                    packageName_ = other.packageName_;
                    bitField0_ |= 0x00000001;
                    onChanged();
                }
                if (!other.getAppName().isEmpty()) {
                    appName_ = other.appName_;
                    bitField0_ |= 0x00000002;
                    onChanged();
                }
                if (!other.getAppVersion().isEmpty()) {
                    appVersion_ = other.appVersion_;
                    bitField0_ |= 0x00000004;
                    onChanged();
                }
                if (!other.getAppStoreVersion().isEmpty()) {
                    appStoreVersion_ = other.appStoreVersion_;
                    bitField0_ |= 0x00000008;
                    onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                packageName_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000001;
                                break;
                            } // case 10
                            case 18: {
                                appName_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000002;
                                break;
                            } // case 18
                            case 34: {
                                appVersion_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000004;
                                break;
                            } // case 34
                            case 42: {
                                appStoreVersion_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000008;
                                break;
                            } // case 42
                            default: {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true; // was an endgroup tag
                                }
                                break;
                            } // default:
                        } // switch (tag)
                    } // while (!done)
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    onChanged();
                } // finally
                return this;
            }

            public int bitField0_;

            public Object packageName_ = "";

            /**
             * <pre>
             *应用的包名
             * </pre>
             *
             * <code>string package_name = 1;</code>
             *
             * @return The packageName.
             */
            public String getPackageName() {
                Object ref = packageName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    packageName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *应用的包名
             * </pre>
             *
             * <code>string package_name = 1;</code>
             *
             * @return The bytes for packageName.
             */
            public ByteString
            getPackageNameBytes() {
                Object ref = packageName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    packageName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             *应用的包名
             * </pre>
             *
             * <code>string package_name = 1;</code>
             *
             * @param value The packageName to set.
             * @return This builder for chaining.
             */
            public Builder setPackageName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                packageName_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *应用的包名
             * </pre>
             *
             * <code>string package_name = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPackageName() {
                packageName_ = getDefaultInstance().getPackageName();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *应用的包名
             * </pre>
             *
             * <code>string package_name = 1;</code>
             *
             * @param value The bytes for packageName to set.
             * @return This builder for chaining.
             */
            public Builder setPackageNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                packageName_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            public Object appName_ = "";

            /**
             * <pre>
             *应用的名称
             * </pre>
             *
             * <code>string app_name = 2;</code>
             *
             * @return The appName.
             */
            public String getAppName() {
                Object ref = appName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *应用的名称
             * </pre>
             *
             * <code>string app_name = 2;</code>
             *
             * @return The bytes for appName.
             */
            public ByteString
            getAppNameBytes() {
                Object ref = appName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    appName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             *应用的名称
             * </pre>
             *
             * <code>string app_name = 2;</code>
             *
             * @param value The appName to set.
             * @return This builder for chaining.
             */
            public Builder setAppName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                appName_ = value;
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *应用的名称
             * </pre>
             *
             * <code>string app_name = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAppName() {
                appName_ = getDefaultInstance().getAppName();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *应用的名称
             * </pre>
             *
             * <code>string app_name = 2;</code>
             *
             * @param value The bytes for appName to set.
             * @return This builder for chaining.
             */
            public Builder setAppNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                appName_ = value;
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            public Object appVersion_ = "";

            /**
             * <pre>
             *APP version
             * </pre>
             *
             * <code>string app_version = 4;</code>
             *
             * @return The appVersion.
             */
            public String getAppVersion() {
                Object ref = appVersion_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appVersion_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *APP version
             * </pre>
             *
             * <code>string app_version = 4;</code>
             *
             * @return The bytes for appVersion.
             */
            public ByteString
            getAppVersionBytes() {
                Object ref = appVersion_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    appVersion_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             *APP version
             * </pre>
             *
             * <code>string app_version = 4;</code>
             *
             * @param value The appVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                appVersion_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *APP version
             * </pre>
             *
             * <code>string app_version = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAppVersion() {
                appVersion_ = getDefaultInstance().getAppVersion();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *APP version
             * </pre>
             *
             * <code>string app_version = 4;</code>
             *
             * @param value The bytes for appVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppVersionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                appVersion_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }

            public Object appStoreVersion_ = "";

            /**
             * <pre>
             *APP store version
             * </pre>
             *
             * <code>string app_store_version = 5;</code>
             *
             * @return The appStoreVersion.
             */
            public String getAppStoreVersion() {
                Object ref = appStoreVersion_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appStoreVersion_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *APP store version
             * </pre>
             *
             * <code>string app_store_version = 5;</code>
             *
             * @return The bytes for appStoreVersion.
             */
            public ByteString
            getAppStoreVersionBytes() {
                Object ref = appStoreVersion_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    appStoreVersion_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             *APP store version
             * </pre>
             *
             * <code>string app_store_version = 5;</code>
             *
             * @param value The appStoreVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppStoreVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                appStoreVersion_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *APP store version
             * </pre>
             *
             * <code>string app_store_version = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAppStoreVersion() {
                appStoreVersion_ = getDefaultInstance().getAppStoreVersion();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *APP store version
             * </pre>
             *
             * <code>string app_store_version = 5;</code>
             *
             * @param value The bytes for appStoreVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppStoreVersionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                appStoreVersion_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:dm_sdk.App)
        }

        // @@protoc_insertion_point(class_scope:dm_sdk.App)
        public static final App DEFAULT_INSTANCE;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, /* major= */ 4, /* minor= */ 27, /* patch= */ 1, /* suffix= */ "", App.class.getName());
            DEFAULT_INSTANCE = new App();
        }

        public static App getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Parser<App>
                PARSER = new AbstractParser<App>() {
            @Override
            public App parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e)
                            .setUnfinishedMessage(builder.buildPartial());
                }
                return builder.buildPartial();
            }
        };

        public static Parser<App> parser() {
            return PARSER;
        }

        @Override
        public Parser<App> getParserForType() {
            return PARSER;
        }

        @Override
        public App getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public interface AppOrBuilder extends
            // @@protoc_insertion_point(interface_extends:dm_sdk.App)
            MessageOrBuilder {

        /**
         * <pre>
         *应用的包名
         * </pre>
         *
         * <code>string package_name = 1;</code>
         *
         * @return The packageName.
         */
        String getPackageName();

        /**
         * <pre>
         *应用的包名
         * </pre>
         *
         * <code>string package_name = 1;</code>
         *
         * @return The bytes for packageName.
         */
        ByteString
        getPackageNameBytes();

        /**
         * <pre>
         *应用的名称
         * </pre>
         *
         * <code>string app_name = 2;</code>
         *
         * @return The appName.
         */
        String getAppName();

        /**
         * <pre>
         *应用的名称
         * </pre>
         *
         * <code>string app_name = 2;</code>
         *
         * @return The bytes for appName.
         */
        ByteString
        getAppNameBytes();

        /**
         * <pre>
         *APP version
         * </pre>
         *
         * <code>string app_version = 4;</code>
         *
         * @return The appVersion.
         */
        String getAppVersion();

        /**
         * <pre>
         *APP version
         * </pre>
         *
         * <code>string app_version = 4;</code>
         *
         * @return The bytes for appVersion.
         */
        ByteString
        getAppVersionBytes();

        /**
         * <pre>
         *APP store version
         * </pre>
         *
         * <code>string app_store_version = 5;</code>
         *
         * @return The appStoreVersion.
         */
        String getAppStoreVersion();

        /**
         * <pre>
         *App store version
         * </pre>
         *
         * <code>string app_store_version = 5;</code>
         *
         * @return The bytes for appStoreVersion.
         */
        ByteString
        getAppStoreVersionBytes();
    }
}
