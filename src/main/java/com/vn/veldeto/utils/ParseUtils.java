/*
 * Static factory methods that turn JSON from server responses into the app's entity objects, with
 * one method per entity type. Each method creates a new entity and copies fields key by key
 * through JsonUtils getters, giving every getter a fallback value (0, "", false, or a
 * type-specific value). Detail builders reuse the smaller builders on nested objects and arrays:
 * lessons go through createKNSQuestionObject and createKNSAnswerObject; album details go through
 * createAlbumObject, createCommentObject and createAlbumItemObject; absences, attendances and
 * service registrations go through createChildrenObject and its siblings. The class holds no
 * state, so calls can be made in any order, and each call returns a fresh object.
 */
package com.vn.veldeto.utils;

import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.AlbumItem;
import com.vn.veldeto.entity.Attendance;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.Classes;
import com.vn.veldeto.entity.Comment;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.entity.Course;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.entity.Guide;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.entity.KNSAnswer;
import com.vn.veldeto.entity.KNSQuestion;
import com.vn.veldeto.entity.MediaNews;
import com.vn.veldeto.entity.Messages;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.entity.Parent;
import com.vn.veldeto.entity.Prefix;
import com.vn.veldeto.entity.RegService;
import com.vn.veldeto.entity.School;
import com.vn.veldeto.entity.SchoolBlock;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.entity.ServiceItem;
import com.vn.veldeto.entity.StudyTime;
import com.vn.veldeto.entity.Teacher;
import com.vn.veldeto.entity.Timetable;
import com.vn.veldeto.enums.AccountType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtils {

	/**
	 * The JSON keys differ from the setter names: "question" becomes the title and "answer"
	 * becomes the content.
	 */
	public static Guide createGuideObject(JSONObject jsonObject) {
		Guide item = new Guide();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setTitle(JsonUtils.getString(jsonObject, "question", ""));
		item.setContent(JsonUtils.getString(jsonObject, "answer", ""));
		return item;
	}

	/**
	 * The account_type fallback is AccountType.TEACHER.toInt() rather than 0, so the type falls
	 * back to teacher when the key is absent. The display name comes from "name" and the password
	 * is copied as received.
	 */
	public static Account createAccountObject(JSONObject jsonObject) {
		Account item = new Account();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setPrefixId(JsonUtils.getLong(jsonObject, "prefix_id", 0));
		item.setAccountType(JsonUtils.getInt(jsonObject, "account_type",
				AccountType.TEACHER.toInt()));
		item.setUserName(JsonUtils.getString(jsonObject, "user_name", ""));
		item.setPassword(JsonUtils.getString(jsonObject, "password", ""));
		item.setDisplayName(JsonUtils.getString(jsonObject, "name", ""));
		item.setAddress(JsonUtils.getString(jsonObject, "address", ""));
		item.setPhone(JsonUtils.getString(jsonObject, "phone", ""));
		item.setAvatar(JsonUtils.getString(jsonObject, "avatar", ""));
		return item;
	}

	/**
	 * Course dates are stored as the raw strings from the JSON and are not parsed here, so any
	 * date format check belongs to whatever reads Course later.
	 */
	public static Course createCourseObject(JSONObject jsonObject) {
		Course item = new Course();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setDisplayName(JsonUtils.getString(jsonObject, "display_name", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setFromDate(JsonUtils.getString(jsonObject, "from_date", ""));
		item.setToDate(JsonUtils.getString(jsonObject, "to_date", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		return item;
	}

	/**
	 * Gender falls back to 1, whereas every other int read in this class falls back to 0. This
	 * builder is also applied to nested student objects by the absence, attendance,
	 * service-registration and class-member builders, so any change here affects all of them.
	 */
	public static Children createChildrenObject(JSONObject jsonObject) {
		Children item = new Children();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setGender(JsonUtils.getInt(jsonObject, "gender", 1));
		item.setBirthday(JsonUtils.getString(jsonObject, "birthday", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setAvatar(JsonUtils.getString(jsonObject, "avatar", ""));
		item.setClassName(JsonUtils.getString(jsonObject, "class_name", ""));
		item.setSchoolName(JsonUtils.getString(jsonObject, "school_name", ""));
		return item;
	}

	/**
	 * Classes links to a school, a school block and a course through three id fields, each of
	 * which falls back to 0.
	 */
	public static Classes createClassesObject(JSONObject jsonObject) {
		Classes item = new Classes();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setSchoolBlockId(JsonUtils.getLong(jsonObject, "school_block_id",
				0));
		item.setCourseId(JsonUtils.getLong(jsonObject, "course_id", 0));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		return item;
	}

	/**
	 * School stores only the id, description, name and address.
	 */
	public static School createSchoolObject(JSONObject jsonObject) {
		School item = new School();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setAddress(JsonUtils.getString(jsonObject, "address", ""));
		return item;
	}

	/**
	 * SchoolBlock carries the owning school_id next to its own id, name and description.
	 */
	public static SchoolBlock createSchoolBlockObject(JSONObject jsonObject) {
		SchoolBlock item = new SchoolBlock();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		return item;
	}

	/**
	 * Prefix pairs a "symbol" string with a name under a numeric id.
	 */
	public static Prefix createPrefixObject(JSONObject jsonObject) {
		Prefix item = new Prefix();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSymbol(JsonUtils.getString(jsonObject, "symbol", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		return item;
	}

	/**
	 * Builds the summary form of a KNS lesson from a flat object using five fields.
	 * createLessonDetailObject reads the same five fields from a nested object and adds the
	 * content fields and the questions.
	 */
	public static KNS createLessonObject(JSONObject jsonObject) {
		KNS item = new KNS();

		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setImagePath(JsonUtils.getString(jsonObject, "image_path", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));

		return item;
	}

	// Lesson
	public static KNS createLessonDetailObject(JSONObject data) {
		// The outer object carries two siblings: a "Lesson" object with the lesson fields and a
		// "QuestionAnswers" array. Only the lesson fields are read from the nested object.
		KNS itemLesson = new KNS();

		JSONObject jsonObject = JsonUtils.getJSONObject(data, "Lesson");
		itemLesson.setId(JsonUtils.getLong(jsonObject, "id", 0));
		itemLesson.setName(JsonUtils.getString(jsonObject, "name", ""));
		itemLesson.setImagePath(JsonUtils.getString(jsonObject, "image_path",
				""));
		itemLesson.setDescription(JsonUtils.getString(jsonObject,
				"description", ""));
		itemLesson.setCreatedDate(JsonUtils.getString(jsonObject,
				"created_date", ""));
		itemLesson.setContent(JsonUtils.getString(jsonObject, "content", ""));
		itemLesson.setSyllabusContent(JsonUtils.getString(jsonObject,
				"syllabus_content", ""));
		itemLesson.setSyllabusFile(JsonUtils.getString(jsonObject,
				"syllabus_file", ""));
		itemLesson.setSummaryContent(JsonUtils.getString(jsonObject,
				"summary_content", ""));

		// Each question is added to the list returned by getListQuestion(), so KNS must supply a
		// non-null list. When the array is missing, the list stays as the KNS constructor left it.
		// Questions keep their array order.
		JSONArray array = JsonUtils.getJSONArray(data, "QuestionAnswers");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				KNSQuestion item = createKNSQuestionObject(JsonUtils
						.getJSONObject(array, i));
				itemLesson.getListQuestion().add(item);
			}
		}

		return itemLesson;
	}

	/**
	 * Type and AnswerText are read from the top level. Question and Description are sub-objects,
	 * and each supplies its own Text and Image pair.
	 */
	public static KNSQuestion createKNSQuestionObject(JSONObject jsonObject) {
		KNSQuestion item = new KNSQuestion();

		item.setQuestionType(JsonUtils.getInt(jsonObject, "Type", 0));
		item.setAnswerText(JsonUtils.getString(jsonObject, "AnswerText", ""));

		JSONObject question = JsonUtils.getJSONObject(jsonObject, "Question");
		item.setQuestionText(JsonUtils.getString(question, "Text", ""));
		item.setQuestionImage(JsonUtils.getString(question, "Image", ""));

		JSONObject description = JsonUtils.getJSONObject(jsonObject,
				"Description");
		item.setDescriptionText(JsonUtils.getString(description, "Text", ""));
		item.setDescriptionImage(JsonUtils.getString(description, "Image", ""));

		// When "Answers" is missing, both answer lists stay as constructed. Otherwise both lists
		// grow by the array length.
		JSONArray array = JsonUtils.getJSONArray(jsonObject, "Answers");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject data = JsonUtils.getJSONObject(array, i);
				KNSAnswer answer = createKNSAnswerObject(data);
				// The same JSON element is parsed twice, which gives two distinct KNSAnswer
				// instances, so changes made to the user's copy never alter the reference answer.
				// For example, an array of four answers adds four entries to getAnswers() and four
				// to getAnswerUsers(), and index i in each list comes from the same element.
				KNSAnswer answerUser = createKNSAnswerObject(data);

				item.getAnswers().add(answer);
				item.getAnswerUsers().add(answerUser);
			}
		}
		return item;
	}

	/**
	 * Answer keys are capitalised ("Number", "Text", "IsRight") unlike the snake_case keys
	 * elsewhere. isRight falls back to false, so a missing flag marks the answer as wrong.
	 */
	public static KNSAnswer createKNSAnswerObject(JSONObject data) {
		KNSAnswer item = new KNSAnswer();
		item.setNumber(JsonUtils.getInt(data, "Number", 0));
		item.setAnswerText(JsonUtils.getString(data, "Text", ""));
		item.setAnswerImage(JsonUtils.getString(data, "Image", ""));
		item.setAnswerAudio(JsonUtils.getString(data, "Audio", ""));
		item.setRight(JsonUtils.getBoolean(data, "IsRight", false));
		return item;
	}

	/**
	 * Album counters (items, likes, comments) are read as longs. The album text is taken from
	 * "description" but stored through setContent, whereas News reads "content" for the same
	 * setter.
	 */
	public static Album createAlbumObject(JSONObject jsonObject) {
		Album item = new Album();

		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setTotalItem(JsonUtils.getLong(jsonObject, "total_item", 0));
		item.setTotalLike(JsonUtils.getLong(jsonObject, "total_like", 0));
		item.setTotalComment(JsonUtils.getLong(jsonObject, "total_comment", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setImagePath(JsonUtils.getString(jsonObject, "image_path", ""));
		item.setContent(JsonUtils.getString(jsonObject, "description", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));

		return item;
	}

	/**
	 * The scalar fields mirror Album, with school_id added and total_item absent. The "Medias"
	 * array is expanded after the scalar fields.
	 */
	public static News createNewsObject(JSONObject jsonObject) {
		News item = new News();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setTotalLike(JsonUtils.getLong(jsonObject, "total_like", 0));
		item.setTotalComment(JsonUtils.getLong(jsonObject, "total_comment", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setImagePath(JsonUtils.getString(jsonObject, "image_path", ""));
		item.setContent(JsonUtils.getString(jsonObject, "content", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));

		// Each media element becomes a MediaNews object, with "Link" stored as the path and "Type"
		// falling back to 0. The media keep their array order in getListMedia().
		JSONArray array = JsonUtils.getJSONArray(jsonObject, "Medias");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				MediaNews media = new MediaNews();
				JSONObject data = JsonUtils.getJSONObject(array, i);
				media.setFileName(JsonUtils.getString(data, "FileName", ""));
				media.setPath(JsonUtils.getString(data, "Link", ""));
				media.setType(JsonUtils.getInt(data, "Type", 0));
				item.getListMedia().add(media);
			}
		}

		return item;
	}

	/**
	 * The prefix is stored as the display string from "prefix_name", not as a numeric prefix id.
	 */
	public static Contact createContactObject(JSONObject jsonObject) {
		Contact item = new Contact();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setAccountId(JsonUtils.getLong(jsonObject, "account_id", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setPrefix(JsonUtils.getString(jsonObject, "prefix_name", ""));
		item.setMail(JsonUtils.getString(jsonObject, "mail", ""));
		item.setPhone(JsonUtils.getString(jsonObject, "phone", ""));
		item.setAvatar(JsonUtils.getString(jsonObject, "avatar", ""));
		return item;
	}

	/**
	 * Avatar and name come from the "account_avatar" and "account_name" keys, and the date comes
	 * from "created_date" through setCreateDate.
	 */
	public static Comment createCommentObject(JSONObject jsonObject) {
		Comment item = new Comment();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setObjId(JsonUtils.getLong(jsonObject, "obj_id", 0));
		item.setParentId(JsonUtils.getLong(jsonObject, "parent_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setTotalReply(JsonUtils.getLong(jsonObject, "total_reply", 0));
		item.setContent(JsonUtils.getString(jsonObject, "content", ""));
		item.setCreateDate(JsonUtils.getString(jsonObject, "created_date", ""));
		item.setAccountName(JsonUtils.getString(jsonObject, "account_name", ""));
		item.setAvatar(JsonUtils.getString(jsonObject, "account_avatar", ""));

		// check level
		if (item.getParentId() > 0) {
			// Only a positive parent_id raises the level. For example, parent_id 15 gives level 2,
			// while 0, a negative value or a missing key leaves the level at the Comment default,
			// which marks a top-level comment.
			item.setLevel(2);
		}

		return item;
	}

	/**
	 * A conversation has no id of its own and is identified by contact_id. Its text comes from
	 * "message_text", like Messages.
	 */
	public static Conversation createConversationObject(JSONObject jsonObject) {
		Conversation item = new Conversation();
		item.setContactId(JsonUtils.getLong(jsonObject, "contact_id", 0));
		item.setAccountGroup(JsonUtils.getString(jsonObject, "account_group",
				""));
		item.setContactName(JsonUtils.getString(jsonObject, "contact_name", ""));
		item.setMessage(JsonUtils.getString(jsonObject, "message_text", ""));
		item.setCreateDate(JsonUtils.getString(jsonObject, "created_date", ""));
		item.setPrefixName(JsonUtils.getString(jsonObject, "prefix_name", ""));
		item.setAvatar(JsonUtils.getString(jsonObject, "avatar", ""));
		return item;
	}

	/**
	 * "IsFromMe" is the only PascalCase key here. When it is absent the message counts as not sent
	 * by the current user.
	 */
	public static Messages createMessageObject(JSONObject jsonObject) {
		Messages item = new Messages();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setAccountDest(JsonUtils.getLong(jsonObject, "account_dest", 0));
		item.setAccountSource(JsonUtils.getLong(jsonObject, "account_source", 0));
		item.setAccountGroup(JsonUtils.getString(jsonObject, "account_group",
				""));
		item.setMessage(JsonUtils.getString(jsonObject, "message_text", ""));
		item.setCreateDate(JsonUtils.getString(jsonObject, "created_date", ""));
		item.setFromMe(JsonUtils.getBoolean(jsonObject, "IsFromMe", false));
		return item;
	}

	/**
	 * Parent and Teacher read the same five keys with the same fallbacks, so a key change on the
	 * server side has to be made in both builders.
	 */
	public static Parent createParentObject(JSONObject jsonObject) {
		Parent item = new Parent();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setAvatar(JsonUtils.getString(jsonObject, "avatar", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setAddress(JsonUtils.getString(jsonObject, "address", ""));
		item.setPhone(JsonUtils.getString(jsonObject, "phone", ""));
		return item;
	}

	public static Teacher createTeacherObject(JSONObject jsonObject) {
		Teacher item = new Teacher();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setAvatar(JsonUtils.getString(jsonObject, "avatar", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setAddress(JsonUtils.getString(jsonObject, "address", ""));
		item.setPhone(JsonUtils.getString(jsonObject, "phone", ""));
		return item;
	}

	/**
	 * Status is read as a boolean that falls back to false. The date and study-time bounds are
	 * kept as raw strings.
	 */
	public static Absence createAbsenceObject(JSONObject jsonObject) {
		Absence item = new Absence();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setStudentId(JsonUtils.getLong(jsonObject, "student_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setApprover(JsonUtils.getLong(jsonObject, "approver", 0));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setApprovedDate(JsonUtils
				.getString(jsonObject, "approved_date", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));
		item.setDateFrom(JsonUtils.getString(jsonObject, "date_from", ""));
		item.setDateTo(JsonUtils.getString(jsonObject, "date_to", ""));
		item.setStudyTimeFrom(JsonUtils.getString(jsonObject, "study_time_from",
				""));
		item.setStudyTimeTo(JsonUtils.getString(jsonObject, "study_time_to", ""));
		item.setSchoolName(JsonUtils.getString(jsonObject, "school_name", ""));
		item.setClassName(JsonUtils.getString(jsonObject, "class_name", ""));
		item.setStatus(JsonUtils.getBoolean(jsonObject, "status", false));

		// The lowercase "student" sub-object is parsed as a full Children through
		// createChildrenObject, so its fallbacks (gender 1, empty strings) apply to it.
		JSONObject data = JsonUtils.getJSONObject(jsonObject, "student");
		item.setChildren(createChildrenObject(data));

		return item;
	}

	/**
	 * StudyTime is keyed by a string "code" rather than a numeric id.
	 */
	public static StudyTime createStudyTimeObject(JSONObject jsonObject) {
		StudyTime item = new StudyTime();
		item.setCode(JsonUtils.getString(jsonObject, "code", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		return item;
	}

	/**
	 * Both sides of the notice are copied. Creator and receiver each get an id, a prefix id, a
	 * name and an avatar.
	 */
	public static AccountNotify createAccountNotifyObject(JSONObject jsonObject) {
		AccountNotify item = new AccountNotify();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setCreatorPrefixId(JsonUtils.getLong(jsonObject,
				"creator_prefix_id", 0));
		item.setReceiver(JsonUtils.getLong(jsonObject, "receiver", 0));
		item.setReceiverPrefixId(JsonUtils.getLong(jsonObject,
				"receiver_prefix_id", 0));
		item.setCreatorName(JsonUtils.getString(jsonObject, "creator_name", ""));
		item.setCreatorAvatar(JsonUtils.getString(jsonObject, "creator_avatar",
				""));
		item.setReceiverName(JsonUtils
				.getString(jsonObject, "receiver_name", ""));
		item.setReceiverAvatar(JsonUtils.getString(jsonObject,
				"receiver_avatar", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setContent(JsonUtils.getString(jsonObject, "content", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));
		return item;
	}

	/**
	 * The thumbnail comes from the short key "thumb", and display_type falls back to 0.
	 */
	public static Service createServiceObject(JSONObject jsonObject) {
		Service item = new Service();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setDisplayType(JsonUtils.getInt(jsonObject, "display_type", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setThumbnail(JsonUtils.getString(jsonObject, "thumb", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		return item;
	}

	/**
	 * The thumbnail comes from "service_thumb", and the price is a double that falls back to 0.
	 * The availability bounds are raw strings from "available_date_min" and "available_date_max".
	 */
	public static ServiceItem createServiceItemObject(JSONObject jsonObject) {
		ServiceItem item = new ServiceItem();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setServiceId(JsonUtils.getLong(jsonObject, "service_id", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setThumbnail(JsonUtils.getString(jsonObject, "service_thumb", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setMinDate(JsonUtils.getString(jsonObject, "available_date_min",
				""));
		item.setMaxDate(JsonUtils.getString(jsonObject, "available_date_max",
				""));
		item.setPriceTime(JsonUtils.getString(jsonObject, "price_time", ""));
		item.setPrice(JsonUtils.getDouble(jsonObject, "price", 0));
		item.setStatus(JsonUtils.getBoolean(jsonObject, "status", false));
		item.setReg(JsonUtils.getBoolean(jsonObject, "is_reg", false));
		return item;
	}

	/**
	 * Assembled from three independent sub-objects, "parent", "student" and "service_item", each
	 * handed to its own builder. Their order does not matter because none of them reads another's
	 * result.
	 */
	public static RegService createRegServiceItemObject(JSONObject jsonObject) {
		RegService item = new RegService();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));

		JSONObject parent = JsonUtils.getJSONObject(jsonObject, "parent");
		item.setParent(createParentObject(parent));

		JSONObject children = JsonUtils.getJSONObject(jsonObject, "student");
		item.setChildren(createChildrenObject(children));

		JSONObject serviceItem = JsonUtils.getJSONObject(jsonObject,
				"service_item");
		item.setServiceItem(createServiceItemObject(serviceItem));

		return item;
	}

	/**
	 * The timeline is read as a long. The nested "student" object is built with
	 * createChildrenObject, as in createAbsenceObject.
	 */
	public static Attendance createAttendanceObject(JSONObject jsonObject) {
		Attendance item = new Attendance();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setStudentId(JsonUtils.getLong(jsonObject, "student_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setTimeline(JsonUtils.getLong(jsonObject, "timeline", 0));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));
		item.setStatus(JsonUtils.getBoolean(jsonObject, "status", false));

		JSONObject children = JsonUtils.getJSONObject(jsonObject, "student");
		item.setChildren(createChildrenObject(children));

		return item;
	}

	/**
	 * Day of week and order are ints that fall back to 0, and the study time is a string code.
	 */
	public static Timetable createTimetableObject(JSONObject jsonObject) {
		Timetable item = new Timetable();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setSubjectId(JsonUtils.getLong(jsonObject, "subject_id", 0));
		item.setCourseId(JsonUtils.getLong(jsonObject, "course_id", 0));
		item.setTeacherId(JsonUtils.getLong(jsonObject, "teacher_id", 0));
		item.setDayOfWeek(JsonUtils.getInt(jsonObject, "day_of_week", 0));
		item.setOrder(JsonUtils.getInt(jsonObject, "order", 0));
		item.setStudyTime(JsonUtils.getString(jsonObject, "study_time", ""));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));
		item.setSubjectName(JsonUtils.getString(jsonObject, "subject_name", ""));
		return item;
	}

	/**
	 * The child's id comes from "student_id" and the type comes from "estimate_type", so the keys
	 * do not follow the setter names.
	 */
	public static Evaluate createEvaluateObject(JSONObject jsonObject) {
		Evaluate item = new Evaluate();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setSchoolId(JsonUtils.getLong(jsonObject, "school_id", 0));
		item.setClassId(JsonUtils.getLong(jsonObject, "class_id", 0));
		item.setCreator(JsonUtils.getLong(jsonObject, "creator", 0));
		item.setChildrenId(JsonUtils.getLong(jsonObject, "student_id", 0));
		item.setLessonId(JsonUtils.getLong(jsonObject, "lesson_id", 0));
		// The timeline bounds are read as longs and stored as their decimal text. For example,
		// 12345 becomes "12345", and a missing key becomes "0" rather than "".
		item.setTimelineFrom(String.valueOf((JsonUtils.getLong(jsonObject,
				"timeline_from", 0))));
		item.setTimelineTo(String.valueOf((JsonUtils.getLong(jsonObject,
				"timeline_to", 0))));
		item.setEvaluateType(JsonUtils.getInt(jsonObject, "estimate_type", 0));
		// Each point is read as a double and narrowed to a float, so values that need more than
		// float precision are rounded.
		item.setyThucPoint((float) JsonUtils.getDouble(jsonObject,
				"ythuc_point", 0));
		item.setTiepThuPoint((float) JsonUtils.getDouble(jsonObject,
				"tiepthu_point", 0));
		item.setDoanketPoint((float) JsonUtils.getDouble(jsonObject,
				"doanket_point", 0));
		item.setTinhthanPoint((float) JsonUtils.getDouble(jsonObject,
				"tinhtinh_point", 0));
		item.setName(JsonUtils.getString(jsonObject, "name", ""));
		item.setDescription(JsonUtils.getString(jsonObject, "description", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));

		// The capital-S "Student" sub-object supplies only the avatar and name. It is not turned
		// into a Children object here.
		JSONObject student = JsonUtils.getJSONObject(jsonObject, "Student");
		item.setAvatar(JsonUtils.getString(student, "avatar", ""));
		item.setChildrenName(JsonUtils.getString(student, "name", ""));

		return item;
	}

	/**
	 * Unwraps the capital-S "Student" sub-object found in class member lists, then delegates to
	 * createChildrenObject. Nothing from the outer object is kept.
	 */
	public static Children createChildrenByClassObject(JSONObject jsonObject) {
		Children item;
		JSONObject data = JsonUtils.getJSONObject(jsonObject, "Student");
		item = createChildrenObject(data);
		return item;
	}

	/**
	 * The size is a double and the type is a string, both copied without interpretation.
	 */
	public static AlbumItem createAlbumItemObject(JSONObject jsonObject) {
		AlbumItem item = new AlbumItem();
		item.setId(JsonUtils.getLong(jsonObject, "id", 0));
		item.setAlbumId(JsonUtils.getLong(jsonObject, "album_id", 0));
		item.setItemSize(JsonUtils.getDouble(jsonObject, "item_size", 0));
		item.setItemType(JsonUtils.getString(jsonObject, "item_type", ""));
		item.setItemPath(JsonUtils.getString(jsonObject, "item_path", ""));
		item.setItemName(JsonUtils.getString(jsonObject, "item_name", ""));
		item.setCreatedDate(JsonUtils.getString(jsonObject, "created_date", ""));
		return item;
	}

	/**
	 * The outer object holds "Album", "Comments" and "Items" side by side. The album is built
	 * first so that the two arrays can be appended to its lists.
	 */
	public static Album createAlbumDetailObject(JSONObject jsonObject) {
		Album item;
		JSONObject data = JsonUtils.getJSONObject(jsonObject, "Album");
		item = createAlbumObject(data);

		JSONArray listComment = JsonUtils.getJSONArray(jsonObject, "Comments");
		if (listComment != null) {
			// Comments keep their array order. Their nesting level comes from createCommentObject,
			// not from their position in the array.
			for (int i = 0; i < listComment.length(); i++) {
				Comment comment = createCommentObject(JsonUtils.getJSONObject(
						listComment, i));
				item.getListComment().add(comment);
			}
		}

		JSONArray listItem = JsonUtils.getJSONArray(jsonObject, "Items");
		if (listItem != null) {
			// Items are appended after the comments have been processed, and each item goes
			// through createAlbumItemObject.
			for (int i = 0; i < listItem.length(); i++) {
				AlbumItem albumItem = createAlbumItemObject(JsonUtils.getJSONObject(
						listItem, i));
				item.getListAlbumItem().add(albumItem);
			}
		}
		return item;
	}

	/**
	 * The server response nests the notification under "Notif", the related account under
	 * "TargetAccount" and the class under "Class". Each part is checked for null independently, so
	 * a missing part leaves only its own fields at the Notify defaults.
	 */
	public static Notify createNotifyObject(JSONObject jsonObject) {
		Notify item = new Notify();
		JSONObject data = JsonUtils.getJSONObject(jsonObject, "Notif");
		if (data != null) {
			item.setId(JsonUtils.getLong(data, "id", 0));
			item.setSchoolId(JsonUtils.getLong(data, "school_id", 0));
			item.setClassId(JsonUtils.getLong(data, "class_id", 0));
			item.setAccountId(JsonUtils.getLong(data, "account_id", 0));
			item.setAccountType(JsonUtils.getInt(data, "account_type", 0));
			item.setTargetId(JsonUtils.getLong(data, "target_id", 0));
			item.setTargetAccountId(JsonUtils.getLong(data,
					"target_account_id", 0));
			item.setName(JsonUtils.getString(data, "name", ""));
			item.setTargetController(JsonUtils.getString(data,
					"target_controller", ""));
			item.setObjAction(JsonUtils.getString(data, "obj_action", ""));
			item.setObjType(JsonUtils.getString(data, "obj_type", ""));
			item.setObjData(JsonUtils.getString(data, "obj_data", ""));
			item.setCreatedDate(JsonUtils
					.getString(data, "created_date", ""));
		}

		JSONObject dataAccount = JsonUtils.getJSONObject(jsonObject,
				"TargetAccount");
		if (dataAccount != null) {
			item.setAccountName(JsonUtils.getString(dataAccount, "name", ""));
			item.setAvatar(JsonUtils.getString(dataAccount, "avatar", ""));
		}

		JSONObject dataClass = JsonUtils.getJSONObject(jsonObject, "Class");
		if (dataClass != null) {
			item.setClassName(JsonUtils.getString(dataClass, "name", ""));
		}
		return item;
	}

	/**
	 * Builds a Notify from a push-message key/value map by wrapping the map in a JSONObject, so
	 * the same JsonUtils getters and fallbacks apply as for server JSON. Unlike
	 * createNotifyObject, it reads flat keys, adds target_data, and receives TargetAccount as text
	 * rather than as a nested object.
	 */
	public static Notify createNotificationObject(Map<String, String> gcmMap) {
		Notify item = new Notify();
		JSONObject json = new JSONObject(gcmMap);
		
		item.setId(JsonUtils.getLong(json, "id", 0));
		item.setSchoolId(JsonUtils.getLong(json, "school_id", 0));
		item.setClassId(JsonUtils.getLong(json, "class_id", 0));
		item.setAccountId(JsonUtils.getLong(json, "account_id", 0));
		item.setAccountType(JsonUtils.getInt(json, "account_type", 0));
		item.setTargetId(JsonUtils.getLong(json, "target_id", 0));
		item.setTargetAccountId(JsonUtils.getLong(json, "target_account_id", 0));
		item.setName(JsonUtils.getString(json, "name", ""));
		item.setTargetController(JsonUtils.getString(json, "target_controller", ""));
		item.setObjAction(JsonUtils.getString(json, "obj_action", ""));
		item.setObjType(JsonUtils.getString(json, "obj_type", ""));
		item.setObjData(JsonUtils.getString(json, "obj_data", ""));
		item.setCreatedDate(JsonUtils.getString(json, "created_date", ""));
		item.setTargetData(JsonUtils.getString(json, "target_data", ""));
		
		// TargetAccount arrives as a JSON string; ignore it when it can't be parsed
		String dataAccountString = JsonUtils.getString(json, "TargetAccount", "");
		// A missing TargetAccount gives the fallback "", which is not JSON object text, so the
		// constructor throws and the catch leaves the name and avatar unset. The catch covers any
		// Exception, so the fields already copied above are always kept.
		try {
			JSONObject dataAccount = new JSONObject(dataAccountString);
			item.setAccountName(JsonUtils.getString(dataAccount, "name", ""));
			item.setAvatar(JsonUtils.getString(dataAccount, "avatar", ""));
		} catch (Exception e) {}

		return item;
	}
}
