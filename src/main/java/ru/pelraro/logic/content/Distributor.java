/*
 * Holds one distributor entry read from the configuration: a name, optional device build
 * constraints and a list of system property rules, all fixed once built. BuildInfo is only made
 * through its Builder, whose unset fields stay null; DistributorPredicate reads those fields and
 * treats null or empty ones as fitting any device. Variables order by their index alone, while
 * equals and hashCode compare key, pattern and index together.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A partner build of the app as the configuration describes it: the device build it runs on and
 * the system properties whose values identify it.
 */
public class Distributor {

    private final String name;
    private final BuildInfo buildInfo;
    /**
     * Never null after construction: a missing list becomes the empty list.
     */
    private final List<Variable> variables;

    public Distributor(String name, BuildInfo buildInfo, List<Variable> variables) {
        this.name = name;
        this.buildInfo = buildInfo;
        // A null argument maps to the shared immutable empty list; a non-null list is stored as
        // the same object, not copied, so later changes to it by the caller show here.
        this.variables = variables == null ? Collections.<Variable>emptyList() : variables;
    }

    public String getName() {
        return name;
    }

    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    /**
     * For a distributor built with null variables this is the immutable empty list, so adding to
     * it throws UnsupportedOperationException.
     */
    public List<Variable> getVariables() {
        return variables;
    }

    @Override
    public String toString() {
        // A null buildInfo prints as null; the variables list prints through its own toString,
        // each entry as Variable{...}.
        return "Distributor{name='" + name + "', buildInfo=" + buildInfo + ", variables=" + variables + '}';
    }

    /**
     * A system property (key) whose value must contain a match of valuePattern. The index orders
     * the variables of all distributors of the configuration.
     */
    public static class Variable implements Comparable<Variable> {

        private final String key;
        private final String valuePattern;
        /**
         * Sole key of compareTo and one of the three fields of equals.
         */
        private final int index;

        public Variable(String key, String valuePattern, int index) {
            this.key = key;
            this.valuePattern = valuePattern;
            this.index = index;
        }

        public String getKey() {
            return key;
        }

        public String getValuePattern() {
            return valuePattern;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public int compareTo(@NonNull Variable another) {
            // Integer.compare rather than subtraction gives the sign without overflow; indexes 2
            // and 5 give a negative result, so 2 sorts first. Two variables with the same index
            // compare as 0 even when their keys differ, although equals tells them apart.
            return Integer.compare(index, another.index);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Variable)) return false;
            Variable variable = (Variable) o;
            // Equal only when index, key and valuePattern all match; a null key or pattern equals
            // only null, through Objects.equals. hashCode below hashes the same three fields.
            return index == variable.index && Objects.equals(key, variable.key)
                    && Objects.equals(valuePattern, variable.valuePattern);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, valuePattern, index);
        }

        @Override
        public String toString() {
            return "Variable{key='" + key + "', valuePattern='" + valuePattern + "', index=" + index + '}';
        }
    }

    /**
     * Values of android.os.Build that the device must have; a null value matches any device.
     */
    public static class BuildInfo {

        private final String board;
        private final String bootloader;
        private final String brand;
        private final String device;
        private final String display;
        private final String fingerprint;
        private final String manufacturer;
        private final String model;
        private final String product;
        private final String tags;
        private final String type;

        /**
         * Private, so a BuildInfo comes only from Builder.build; the values are copied from the
         * builder at that moment.
         */
        private BuildInfo(Builder builder) {
            board = builder.board;
            bootloader = builder.bootloader;
            brand = builder.brand;
            device = builder.device;
            display = builder.display;
            fingerprint = builder.fingerprint;
            manufacturer = builder.manufacturer;
            model = builder.model;
            product = builder.product;
            tags = builder.tags;
            type = builder.type;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getBoard() {
            return board;
        }

        public String getBootloader() {
            return bootloader;
        }

        public String getBrand() {
            return brand;
        }

        public String getDevice() {
            return device;
        }

        public String getDisplay() {
            return display;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getProduct() {
            return product;
        }

        public String getTags() {
            return tags;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "BuildInfo{board=" + board + ", bootloader=" + bootloader + ", brand=" + brand
                    + ", device=" + device + ", display=" + display + ", fingerprint=" + fingerprint
                    + ", manufacturer=" + manufacturer + ", model=" + model + ", product=" + product
                    + ", tags=" + tags + ", type=" + type + '}';
        }

        /**
         * Every field starts null, and a field never set stays null in the built BuildInfo, where
         * it fits any device.
         */
        public static class Builder {
            private String board;
            private String bootloader;
            private String brand;
            private String device;
            private String display;
            private String fingerprint;
            private String manufacturer;
            private String model;
            private String product;
            private String tags;
            private String type;

            public Builder board(String board) {
                // Each setter overwrites the earlier value and returns the same builder for
                // chaining; setting board twice keeps the second value.
                this.board = board;
                return this;
            }

            public Builder bootloader(String bootloader) {
                this.bootloader = bootloader;
                return this;
            }

            public Builder brand(String brand) {
                this.brand = brand;
                return this;
            }

            public Builder device(String device) {
                this.device = device;
                return this;
            }

            public Builder display(String display) {
                this.display = display;
                return this;
            }

            public Builder fingerprint(String fingerprint) {
                this.fingerprint = fingerprint;
                return this;
            }

            public Builder manufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
                return this;
            }

            public Builder model(String model) {
                this.model = model;
                return this;
            }

            public Builder product(String product) {
                this.product = product;
                return this;
            }

            public Builder tags(String tags) {
                this.tags = tags;
                return this;
            }

            public Builder type(String type) {
                this.type = type;
                return this;
            }

            /**
             * Each call makes a new BuildInfo from the current values, so the builder can be
             * reused: board("a").build() followed by board("b").build() gives two objects, the
             * first still with board a.
             */
            public BuildInfo build() {
                return new BuildInfo(this);
            }
        }
    }
}
