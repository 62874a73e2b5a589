/*
 * A Serializable record of a family member, with ownership and share flags on top of the personal
 * data. Identity rests on id alone, so equals and hashCode ignore every other field. toString
 * builds the name shown for the member, and Gender maps its two constants to the numbers 0 and 1.
 */
package com.zenvelia.free.model;

import java.util.Date;
import java.util.Objects;

/**
 * A family member whose vaccinations are recorded. The flags tell whether the member belongs to the signed-in account or is shared with it, and whether it may be changed.
 */
public class User implements java.io.Serializable {
	private Long id;
	private String accountId;
	private String firstName;
	private String lastName;
	private Date birthDate;
	private Gender gender;
	private String country;
	private String avatar;
	private boolean own;
	private boolean shared;
	private boolean readonly;
	private Long shareId;

	public enum Gender {
		MALE(0), FEMALE(1);

		private final int value;

		Gender(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Searches the constants in order; any number other than 0 or 1, such as 2, gives null.
		 */
		public static Gender get(int value) {
			for (Gender gender : values()) {
				if (gender.value == value) {
					return gender;
				}
			}
			return null;
		}
	}

	/**
	 * The calendar needs the birth date and the gender.
	 */
	public boolean isComplete() {
		return birthDate != null && gender != null;
	}

	/**
	 * True when the data the calendar is computed from (birth date, gender, country) is the same.
	 */
	public boolean hasSameCalendarDataAs(User other) {
		// Objects.equals counts two null dates or two null countries as equal. The other user must
		// not be null. Gender is an enum, so == is enough to compare it.
		return Objects.equals(birthDate, other.birthDate) && gender == other.gender && Objects.equals(country, other.country);
	}

	@Override
	public boolean equals(Object o) {
		// A user without an id is equal to no user.
		return o instanceof User && id != null && id.equals(((User) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		// First name "X" with last name "Y" gives "X Y"; a null or empty last name gives just "X".
		return lastName == null || lastName.isEmpty() ? firstName : firstName + " " + lastName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public Long getShareId() {
		return shareId;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}
}
