/*
 * Carries a course detail reply so it can be passed between Android components as a Parcelable.
 * The Parcel holds the three envelope strings from BaseEntity followed by the whole Data tree as a
 * single Serializable. The protected constructor reads back exactly what writeToParcel writes, in
 * the same order. CREATOR is how the platform rebuilds instances from that Parcel. Every nested
 * type implements Serializable, which the single writeSerializable call relies on.
 */
package com.telnoro.children.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Course detail; handed to the course page tabs as a Parcelable argument.
 */
public class DetailsEntity extends BaseEntity implements Parcelable {
    /**
     * The entire course payload. It travels through the Parcel as one serialized object rather
     * than field by field.
     */
    private Data data;

    /**
     * An empty instance needs no setup; envelope and data stay null until set.
     */
    public DetailsEntity() {
    }

    /**
     * Reads code, result, massage and then data in that order. This must mirror writeToParcel,
     * because a Parcel is read positionally; swapping two reads would put one string into another
     * field or fail on the serializable read.
     */
    protected DetailsEntity(Parcel in) {
        setCode(in.readString());
        setResult(in.readString());
        setMassage(in.readString());
        // A null data written by writeSerializable comes back as null here. The cast only holds
        // because writeToParcel always writes a Data object or null in this position.
        data = (Data) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors, which fits because only strings and a
        // serialized object are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is code, result, massage, then data. The constructor above depends on this
        // exact sequence.
        dest.writeString(getCode());
        dest.writeString(getResult());
        dest.writeString(getMassage());
        // Java serialization walks the whole Data tree, including the concrete List objects. Any
        // nested value that does not implement Serializable makes this write fail at runtime.
        dest.writeSerializable(data);
    }

    /**
     * The platform looks up this static field to rebuild DetailsEntity objects. It delegates to
     * the protected constructor so the read order is defined in one place.
     */
    public static final Creator<DetailsEntity> CREATOR = new Creator<DetailsEntity>() {
        @Override
        public DetailsEntity createFromParcel(Parcel in) {
            return new DetailsEntity(in);
        }

        @Override
        public DetailsEntity[] newArray(int size) {
            // Returns an array with every slot null, to be filled by the platform.
            return new DetailsEntity[size];
        }
    };

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializable so writeToParcel can store the whole payload in one call. Its only content is
     * the course.
     */
    public static class Data implements Serializable {
        private Course course;

        public Course getCourse() {
            return course;
        }

        public void setCourse(Course course) {
            this.course = course;
        }

        /**
         * Flat course record. All scalar values are Strings, so prices, counts and durations need
         * parsing before any arithmetic. Fields whose names begin with mechanism sit together and
         * are read and written like any other field.
         */
        public static class Course implements Serializable {
            private String name;
            private String photo;
            /**
             * Kept separately from the single photo string. Both may be set, and neither setter
             * touches the other.
             */
            private List<String> photoList;
            private String price;
            private String originalPrice;
            private String classTotal;
            private String number;
            private String duration;
            private String startTime;
            private String address;
            private String areaName;
            private String sonTypeName;
            private String tips;
            private String sketch;
            private String target;
            private String characteristic;
            /**
             * A list form kept beside the single characteristic string. The two are stored
             * independently and are not kept in step.
             */
            private List<String> characteristicList;
            /**
             * Items are StudentTypeList objects that hold just a name.
             */
            private List<StudentTypeList> studentTypeList;
            private String mechanismId;
            private String mechanismName;
            private String mechanismPhoto;
            private String mechanismPhone;
            private String mechanismDescription;
            /**
             * Holds a list even though the name is singular. Each element is a Teacher.
             */
            private List<Teacher> teacher;
            /**
             * Each element pairs a lesson id with a lesson name.
             */
            private List<LessonDtoList> lessonDtoList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public List<String> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<String> photoList) {
                this.photoList = photoList;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getClassTotal() {
                return classTotal;
            }

            public void setClassTotal(String classTotal) {
                this.classTotal = classTotal;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getSonTypeName() {
                return sonTypeName;
            }

            public void setSonTypeName(String sonTypeName) {
                this.sonTypeName = sonTypeName;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getSketch() {
                return sketch;
            }

            public void setSketch(String sketch) {
                this.sketch = sketch;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public String getCharacteristic() {
                return characteristic;
            }

            public void setCharacteristic(String characteristic) {
                this.characteristic = characteristic;
            }

            public List<String> getCharacteristicList() {
                return characteristicList;
            }

            public void setCharacteristicList(List<String> characteristicList) {
                this.characteristicList = characteristicList;
            }

            public List<StudentTypeList> getStudentTypeList() {
                return studentTypeList;
            }

            public void setStudentTypeList(List<StudentTypeList> studentTypeList) {
                this.studentTypeList = studentTypeList;
            }

            public String getMechanismId() {
                return mechanismId;
            }

            public void setMechanismId(String mechanismId) {
                this.mechanismId = mechanismId;
            }

            public String getMechanismName() {
                return mechanismName;
            }

            public void setMechanismName(String mechanismName) {
                this.mechanismName = mechanismName;
            }

            public String getMechanismPhoto() {
                return mechanismPhoto;
            }

            public void setMechanismPhoto(String mechanismPhoto) {
                this.mechanismPhoto = mechanismPhoto;
            }

            public String getMechanismPhone() {
                return mechanismPhone;
            }

            public void setMechanismPhone(String mechanismPhone) {
                this.mechanismPhone = mechanismPhone;
            }

            public String getMechanismDescription() {
                return mechanismDescription;
            }

            public void setMechanismDescription(String mechanismDescription) {
                this.mechanismDescription = mechanismDescription;
            }

            public List<Teacher> getTeacher() {
                return teacher;
            }

            public void setTeacher(List<Teacher> teacher) {
                this.teacher = teacher;
            }

            public List<LessonDtoList> getLessonDtoList() {
                return lessonDtoList;
            }

            public void setLessonDtoList(List<LessonDtoList> lessonDtoList) {
                this.lessonDtoList = lessonDtoList;
            }

            /**
             * Serializable like its siblings, since it sits inside the Course that is written to
             * the Parcel.
             */
            public static class StudentTypeList implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Every value is a String, id included.
             */
            public static class Teacher implements Serializable {
                private String id;
                private String name;
                private String photo;
                private String typeName;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getTypeName() {
                    return typeName;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }
            }

            /**
             * Has the same two fields as LessonDto in GetClassListByOrderId, but only this one is
             * Serializable.
             */
            public static class LessonDtoList implements Serializable {
                private String id;
                private String lessonName;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLessonName() {
                    return lessonName;
                }

                public void setLessonName(String lessonName) {
                    this.lessonName = lessonName;
                }
            }
        }
    }
}
