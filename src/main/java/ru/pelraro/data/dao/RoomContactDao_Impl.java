package ru.pelraro.data.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import ru.pelraro.data.entity.ContactEntity;
import ru.pelraro.data.entity.ContactWithIncludesEntity;
import ru.pelraro.data.entity.PhoneEntity;
import ru.pelraro.data.entity.SocialEntity;
import ru.pelraro.domain.Contact;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomContactDao_Impl implements RoomContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  private final EntityDeletionOrUpdateAdapter<ContactEntity> __deletionAdapterOfContactEntity;

  public RoomContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ContactEntity` (`id`,`email`,`emailWords`,`name`,`lastName`,`nameWords`,`nick`,`priority`,`avatarUri`,`account`,`gender`,`company`,`jobTitle`,`boss`,`address`,`comment`,`birthday`,`labels`,`serverId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContactEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEmail());
        }
        if (entity.getEmailWords() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmailWords());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        if (entity.getNameWords() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNameWords());
        }
        if (entity.getNick() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNick());
        }
        statement.bindLong(8, entity.getPriority());
        if (entity.getAvatarUri() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAvatarUri());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAccount());
        }
        if (entity.getGender() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getGender());
        }
        if (entity.getCompany() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCompany());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getJobTitle());
        }
        if (entity.getBoss() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getBoss());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getAddress());
        }
        if (entity.getComment() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getComment());
        }
        if (entity.getBirthday() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBirthday());
        }
        if (entity.getLabels() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getLabels());
        }
        if (entity.getServerId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getServerId());
        }
      }
    };
    this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ContactEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContactEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public void insertOrReplace(final ContactEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends ContactEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContactEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends ContactEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getTopPriorityContactsWithIncludes(
      final long maxContactsCount) {
    final String _sql = "SELECT * FROM ContactEntity ORDER BY priority DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxContactsCount);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getTopPriorityContactsWithIncludes(final String account,
      final long maxContactsCount) {
    final String _sql = "SELECT * FROM ContactEntity WHERE account = ? ORDER BY priority DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxContactsCount);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getContactsWithIncludes(final long offset,
      final long maxContactsCount) {
    final String _sql = "SELECT * FROM ContactEntity LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxContactsCount);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getAllContactsWithIncludes() {
    final String _sql = "SELECT * FROM ContactEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getContactsWithIncludesByEmail(final String email) {
    final String _sql = "SELECT * FROM ContactEntity WHERE email = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getContactsWithIncludesByServerId(final String serverId) {
    final String _sql = "SELECT * FROM ContactEntity WHERE serverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactWithIncludesEntity> getSortedByLastNameAndEmailContactsWithIncludes(
      final long maxContactsCount) {
    final String _sql = "SELECT * FROM ContactEntity ORDER BY lastName COLLATE NOCASE, email COLLATE NOCASE LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxContactsCount);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWords");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "nameWords");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUri");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionPhones.containsKey(_tmpKey)) {
            _collectionPhones.put(_tmpKey, new ArrayList<PhoneEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSocials.containsKey(_tmpKey_1)) {
            _collectionSocials.put(_tmpKey_1, new ArrayList<SocialEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpEmailWords;
          if (_cursor.isNull(_cursorIndexOfEmailWords)) {
            _tmpEmailWords = null;
          } else {
            _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpNameWords;
          if (_cursor.isNull(_cursorIndexOfNameWords)) {
            _tmpNameWords = null;
          } else {
            _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
          }
          final String _tmpNick;
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null;
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
          }
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final String _tmpAvatarUri;
          if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
            _tmpAvatarUri = null;
          } else {
            _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final String _tmpJobTitle;
          if (_cursor.isNull(_cursorIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
          }
          final String _tmpBoss;
          if (_cursor.isNull(_cursorIndexOfBoss)) {
            _tmpBoss = null;
          } else {
            _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
          }
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          final String _tmpLabels;
          if (_cursor.isNull(_cursorIndexOfLabels)) {
            _tmpLabels = null;
          } else {
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
          }
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          final ArrayList<PhoneEntity> _tmpPhonesCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPhonesCollection = _collectionPhones.get(_tmpKey_2);
          final ArrayList<SocialEntity> _tmpSocialsCollection;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection = _collectionSocials.get(_tmpKey_3);
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection,_tmpSocialsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Contact> getTopPriorityContacts(final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getTopPriorityContacts(RoomContactDao_Impl.this, maxContactsCount);
  }

  @Override
  public List<Contact> getTopPriorityContacts(final String account, final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getTopPriorityContacts(RoomContactDao_Impl.this, account, maxContactsCount);
  }

  @Override
  public List<Contact> getContacts(final long offset, final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getContacts(RoomContactDao_Impl.this, offset, maxContactsCount);
  }

  @Override
  public List<Contact> getAllContacts() {
    return RoomContactDao.DefaultImpls.getAllContacts(RoomContactDao_Impl.this);
  }

  @Override
  public List<Contact> getContactsByEmail(final String email) {
    return RoomContactDao.DefaultImpls.getContactsByEmail(RoomContactDao_Impl.this, email);
  }

  @Override
  public List<Contact> getContactsByServerId(final String serverId) {
    return RoomContactDao.DefaultImpls.getContactsByServerId(RoomContactDao_Impl.this, serverId);
  }

  @Override
  public List<Contact> getSortedByLastNameAndEmailContacts(final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getSortedByLastNameAndEmailContacts(RoomContactDao_Impl.this, maxContactsCount);
  }

  @Override
  public void insertContacts(final List<? extends Contact> contacts) {
    RoomContactDao.DefaultImpls.insertContacts(RoomContactDao_Impl.this, contacts);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(
      @NonNull final LongSparseArray<ArrayList<PhoneEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`type`,`phone_number`,`contact` FROM `contact_phone` WHERE `contact` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contact");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfPhoneNumber = 2;
      final int _cursorIndexOfContactId = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<PhoneEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final PhoneEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final String _tmpPhoneNumber;
          if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null;
          } else {
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
          }
          final long _tmpContactId;
          _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
          _item_1 = new PhoneEntity(_tmpId,_tmpType,_tmpPhoneNumber,_tmpContactId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  private void __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(
      @NonNull final LongSparseArray<ArrayList<SocialEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`social_type`,`social_account`,`social_display_name`,`social_contact` FROM `socials_table_name` WHERE `social_contact` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "social_contact");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfAccount = 2;
      final int _cursorIndexOfDisplayName = 3;
      final int _cursorIndexOfContactId = 4;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SocialEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SocialEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          final long _tmpContactId;
          _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
          _item_1 = new SocialEntity(_tmpId,_tmpType,_tmpAccount,_tmpDisplayName,_tmpContactId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
